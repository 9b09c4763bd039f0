/*
 * Renders the fixed caption for importing an image file, using the shared CapsText component
 * inside a row.
 */
package com.ixlanor.secondo.behaviour.imgprev

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.ixlanor.commonui.CapsText

@Composable
private fun RowScope.ImportImageFileLabel() {
    CapsText(text = "Import image file")
}
