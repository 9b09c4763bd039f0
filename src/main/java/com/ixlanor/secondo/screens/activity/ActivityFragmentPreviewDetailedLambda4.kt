/*
 * No-argument function object returning the result of previewStepActivityScreenDetailedLambda4.
 */
package com.ixlanor.secondo.screens.activity

internal class ActivityFragmentPreviewDetailedLambda4 : () -> Any? {
    override fun invoke(): Any? {
        return previewStepActivityScreenDetailedLambda4()
    }
}
