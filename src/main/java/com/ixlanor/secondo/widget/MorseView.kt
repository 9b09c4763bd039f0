/*
 * Draws a press pattern as a row of shapes in the theme's onSurface colour. The signs are packed
 * at the row's end with 4 dp between them.
 */
package com.ixlanor.secondo.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Draws a press pattern: "." as a dot (short press), "-" as a dash (hold), a space as a gap.
 */
@Composable
fun MorseView(pattern: String, modifier: Modifier = Modifier) {
    val color = MaterialTheme.colors.onSurface
    // spacedBy with End pushes the signs to the right when the row is wider than they are.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each character gives exactly one box. '.' is an 8 dp circle and '-' is a 24×8 dp pill.
        // Any other character, not only a space, is an empty 4 dp gap. For example ". -" draws a
        // dot, a gap and a dash.
        pattern.forEach { sign ->
            when (sign) {
                '.' -> Box(Modifier.size(8.dp).background(color, CircleShape))
                '-' -> Box(Modifier.size(24.dp, 8.dp).background(color, RoundedCornerShape(4.dp)))
                else -> Box(Modifier.width(4.dp))
            }
        }
    }
}
