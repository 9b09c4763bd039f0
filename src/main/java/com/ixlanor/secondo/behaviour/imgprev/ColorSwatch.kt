/*
 * Shows a colour as a bordered square followed by its hex code; both go into the caller's row.
 */
package com.ixlanor.secondo.behaviour.imgprev

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

import com.ixlanor.bytes.ByteUtils

@Composable
private fun RowScope.ColorSwatch(color: Color) {
    // toArgb packs the colour into one Int, and any spaces in the hex text are removed so the code
    // after the # reads as one unbroken string.
    val colorHtml = "#" + ByteUtils.toHex(ByteUtils.encodeInt32(color.toArgb())).replace(" ", "")
    // Padding comes before size, so the box takes up 56 by 40 dp but fills only 40 by 40. The
    // black border keeps pale colours visible against the background.
    Box(
        Modifier
            .padding(horizontal = 8.dp)
            .size(40.dp)
            .background(color, RectangleShape)
            .border(1.dp, SolidColor(Color.Black), RectangleShape)
    )
    Text(text = colorHtml)
}
