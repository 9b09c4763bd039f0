/*
 * Shows the settings drawable as a 32 dp image, labeled with the health string for accessibility.
 * The tint comes from the current MaterialTheme onBackground color, so the icon follows the active
 * theme rather than the drawable's own colors.
 */
package com.ixlanor.secondo.screens.workout.dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixlanor.secondo.R

internal val healthDashboardScreenIcon: @Composable () -> Unit = {
    Image(
        contentDescription = stringResource(id = R.string.health),
        painter = painterResource(id = R.drawable.ic_settings),
        modifier = Modifier.size(32.dp),
        contentScale = ContentScale.Inside,
        colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground),
    )
}
