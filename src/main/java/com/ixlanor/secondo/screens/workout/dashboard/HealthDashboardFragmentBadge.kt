/*
 * Draws at most one 24 dp badge image, centered in a Box and shifted by start and bottom padding.
 * The drawable is picked from two global flags that are read during composition.
 */
package com.ixlanor.secondo.screens.workout.dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.badge.WhatsNewBadgeProvider
import com.ixlanor.watch.HealthSettingsViewModel

internal val healthDashboardFragmentBadge: @Composable BoxScope.() -> Unit = {
    val badge = when {
        // The what's-new flag is checked first, so when both flags hold only the green badge
        // shows.
        WhatsNewBadgeProvider.showHealthSettings -> R.drawable.ic_green_badge
        HealthSettingsViewModel.isSetupBadgeVisible() -> R.drawable.ic_badge_setup
        else -> null
    }
    if (badge != null) {
        // When neither flag holds, badge is null and no Image is emitted.
        Image(
            contentDescription = "badge",
            painter = painterResource(id = badge),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(start = 16.dp, bottom = 16.dp)
                .size(24.dp),
            contentScale = ContentScale.Inside,
        )
    }
}
