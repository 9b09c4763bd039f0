/*
 * No-argument function object returning the result of previewStepActivityScreenDetailedLambda0.
 */
package com.ixlanor.secondo.screens.activity

internal class ActivityFragmentPreviewDetailedLambda0 : () -> Any? {
    override fun invoke(): Any? {
        return previewStepActivityScreenDetailedLambda0()
    }
}
