/*
 * Draws the right-chevron drawable tinted with the theme's onSurface colour, and uses bottomText
 * as its accessibility description.
 */
package com.ixlanor.secondo.screens.workout.detail

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ixlanor.secondo.R

@Composable
private fun ChartChevronIcon(bottomText: String) {
    Icon(
        painter = painterResource(id = R.drawable.ic_chevron_right),
        contentDescription = bottomText,
        tint = MaterialTheme.colors.onSurface,
    )
}
