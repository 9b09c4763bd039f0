/*
 * No-argument function object returning the result of previewStepActivityScreenDetailedLambda5.
 */
package com.ixlanor.secondo.screens.activity

internal class ActivityFragmentPreviewDetailedLambda5 : () -> Any? {
    override fun invoke(): Any? {
        return previewStepActivityScreenDetailedLambda5()
    }
}
