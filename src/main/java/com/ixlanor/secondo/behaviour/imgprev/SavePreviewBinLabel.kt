/*
 * Renders the fixed caption for saving an image as preview.bin, using the shared CapsText
 * component.
 */
package com.ixlanor.secondo.behaviour.imgprev

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.ixlanor.commonui.CapsText

@Composable
private fun RowScope.SavePreviewBinLabel() {
    CapsText("Save as preview.bin")
}
