/*
 * One-argument function object that casts its argument to Action and forwards it to
 * previewStepActivityScreenDetailedLambda3.
 */
package com.ixlanor.secondo.screens.activity

import com.ixlanor.watch.workout.Action

internal class ActivityFragmentPreviewDetailedLambda3 : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        return previewStepActivityScreenDetailedLambda3(p0 as Action)
    }
}
