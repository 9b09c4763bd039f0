package com.ixlanor.commonui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val defaultFadingEdgeHeight: Dp = 32.dp

/**
 * Fades the content out towards the top edge over the given height; below it the content is
 * drawn as is.
 */
fun Modifier.fadingEdgeTop(height: Dp = defaultFadingEdgeHeight): Modifier =
    graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
        .drawWithContent {
            drawContent()
            val fade = height.toPx()
            drawRect(
                brush = Brush.verticalGradient(listOf(Color.Transparent, Color.Black), startY = 0f, endY = fade),
                size = Size(size.width, fade),
                blendMode = BlendMode.DstIn,
            )
        }

/**
 * Covers the bottom strip of the given height with a gradient: the first colour at the bottom
 * edge, the last where the strip ends.
 */
fun Modifier.fadingEdgeBottom(height: Dp, colors: List<Color>): Modifier =
    drawWithContent {
        drawContent()
        val fade = height.toPx()
        drawRect(
            brush = Brush.verticalGradient(colors, startY = size.height, endY = size.height - fade),
            topLeft = Offset(0f, size.height - fade),
            size = Size(size.width, fade),
        )
    }

fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick,
    )
}
