/*
 * Shows one icon button whose image and accessibility label follow isMapExpanded. A click is only
 * reported through onToggleMapExpansion, so the caller owns the expanded state.
 */
package com.ixlanor.secondo.screens.workout.detail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ixlanor.secondo.R

/** Crossfades between the expand and collapse map icons. */
@Composable
private fun AnimatedVisibilityScope.MapExpansionToggle(
    isMapExpanded: Boolean,
    onToggleMapExpansion: () -> Unit,
) {
    Crossfade(
        targetState = isMapExpanded,
        animationSpec = tween(if(isMapExpanded) 150 else 200),
        label = "Expand/Collapse map icon animation",
    ) { expanded ->
        IconButton(
            onClick = onToggleMapExpansion,
        ) {
            // Reads the lambda's expanded value, so each fading copy keeps the icon and label of
            // its own state.
            Icon(
                painter = painterResource(
                    if (expanded) R.drawable.ic_fullscreen_close
                    else R.drawable.ic_fullscreen_open
                ),
                contentDescription = if (expanded) "Collapse map" else "Expand map",
            )
        }
    }
}
