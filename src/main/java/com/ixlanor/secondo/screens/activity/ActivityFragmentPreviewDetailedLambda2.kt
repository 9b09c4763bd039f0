/*
 * One-argument function object that casts its argument to TimePeriodTab and forwards it to
 * previewStepActivityScreenDetailedLambda2.
 */
package com.ixlanor.secondo.screens.activity

import com.ixlanor.commonui.TimePeriodTab

internal class ActivityFragmentPreviewDetailedLambda2 : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        return previewStepActivityScreenDetailedLambda2(p0 as TimePeriodTab)
    }
}
