/*
 * Builds a 56dp top bar by stacking three layers in one Box: an optional navigation icon button at
 * the start, a full-width centred title, and an actions slot pinned to the end. A non-null color
 * tints both the icon and the title. When color is null, the icon falls back to the theme's
 * onBackground colour and the title to Color.Unspecified.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    navigationIcon: Painter? = null,
    onNavigationClick: () -> Unit = {},
    title: String = "",
    navigationIconAlpha: Float = 1f,
    color: Color? = null,
    actions: @Composable BoxScope.() -> Unit = {},
) {
    Box(
        modifier = modifier.height(56.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // With a null icon no button is shown, so onNavigationClick and navigationIconAlpha have
        // no effect.
        if (navigationIcon != null) {
            IconButton(onClick = onNavigationClick) {
                Icon(
                    painter = navigationIcon,
                    contentDescription = "",
                    modifier = Modifier
                        .minimumInteractiveComponentSize()
                        .graphicsLayer {
                            alpha = navigationIconAlpha
                        },
                    tint = color ?: MaterialTheme.colors.onBackground,
                )
            }
        }
        // The full width keeps the title centred on the bar itself, whatever the icon and actions
        // occupy.
        CapsText(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = color ?: Color.Unspecified,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5,
        )
        // Placed last, the actions are drawn above the title and aligned to the end edge.
        Box(
            modifier = Modifier.align(Alignment.CenterEnd),
        ) {
            actions()
        }
    }
}
