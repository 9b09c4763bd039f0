/*
 * Draws one dot per page in a centered row, coloring the dot at currentPage with the theme's
 * secondary color and the rest dark gray.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun PagerIndicator(
    pageCount: Int,
    currentPage: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // The repeat index starts at zero, so currentPage is zero-based; a pageCount of zero or
        // less draws nothing, and an out-of-range currentPage leaves every dot gray.
        repeat(pageCount) { iteration ->
            val color = if (currentPage == iteration) MaterialTheme.colors.secondary else Color.DarkGray

            // Padding comes before clip and background, so color fills only the 8dp circle and
            // each dot takes 16dp of width; three pages give a 48dp row.
            Box(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .clip(CircleShape)
                    .background(color = color)
                    .size(8.dp),
            )
        }
    }
}
