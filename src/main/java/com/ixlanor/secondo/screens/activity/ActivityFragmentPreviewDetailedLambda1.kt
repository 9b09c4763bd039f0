/*
 * No-argument function object returning the result of previewStepActivityScreenDetailedLambda1.
 */
package com.ixlanor.secondo.screens.activity

internal class ActivityFragmentPreviewDetailedLambda1 : () -> Any? {
    override fun invoke(): Any? {
        return previewStepActivityScreenDetailedLambda1()
    }
}
