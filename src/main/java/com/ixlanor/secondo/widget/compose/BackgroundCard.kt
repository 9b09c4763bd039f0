/*
 * Provides two card containers for widget screens in Compose. BackgroundCard wraps a clickable
 * Material Surface whose content is stacked in a top-start column. BackgroundCardNinePatchBox
 * instead paints a drawable resource behind a box and handles clicks without a ripple. It gets its
 * height from an explicit value or from its content's minimum intrinsic height. The private
 * draw9Patch modifier stretches the drawable to the box's full drawn size on every draw pass.
 */
package com.ixlanor.secondo.widget.compose

import android.content.Context
import android.graphics.Rect
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.commonui.theme.ComposeThemeProvider

val whiteSpaceBackgroundCard = 12.dp

/**
 * Preview helper that renders one sample card, headed by the runtime simple class name of the
 * given theme provider.
 */
@Composable
private fun AllBackgroundCards(themeProvider: ComposeThemeProvider) {
    PreviewWithBackground(themeProvider) {
        BackgroundCard {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(text = themeProvider.javaClass.simpleName, color = MaterialTheme.colors.onSurface, style = MaterialTheme.typography.h4)
                Text(text = "consectetur adipiscing elit", color = MaterialTheme.colors.onSurface, style = MaterialTheme.typography.body1)
            }
        }
    }
}

/**
 * Opt-in is required because the clickable Surface overload is marked experimental in Material;
 * with the default empty onClick the surface still behaves as clickable.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BackgroundCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = { },
    shape: Shape = MaterialTheme.shapes.large,
    border: BorderStroke? = null,
    backgroundColor: Color = MaterialTheme.colors.surface,
    elevation: Dp = 1.dp,
    enabled: Boolean = true,
    content: @Composable () -> Unit = { },
) {
    // contentColorFor picks the matching on-color when backgroundColor is a theme palette color,
    // such as onSurface for surface, so child text contrasts by default.
    Surface(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        color = backgroundColor,
        contentColor = contentColorFor(backgroundColor),
        border = border,
        elevation = elevation,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            content()
        }
    }
}

@Composable
fun BackgroundCardNinePatchBox(
    modifier: Modifier = Modifier,
    paddingModifier: Modifier = Modifier,
    drawableRes: Int,
    height: Dp? = null,
    onClick: () -> Unit = { },
    content: @Composable () -> Unit = { },
) {
    // Without an explicit height the box takes the minimum intrinsic height of its content
    val sizedModifier = if (height == null) modifier.height(IntrinsicSize.Min) else modifier.height(height)
    // drawBehind measures the outer box after height is applied, so the drawable also covers the
    // 12 dp padding area rather than only the content.
    Box(
        modifier = sizedModifier
            .noRippleClickable { onClick() }
            .then(Modifier.draw9Patch(LocalContext.current, drawableRes)),
        contentAlignment = Alignment.TopStart,
    ) {
        // paddingModifier comes before the fixed 12 dp padding, so caller padding adds outside it;
        // 8 dp from the caller gives a 20 dp inset.
        Box(modifier = paddingModifier.padding(12.dp)) {
            content()
        }
    }
}

@Preview
@Composable
fun BackgroundCardNinePatchBoxPreview() {
    // Empty content, so only the themed preview background is shown.
    PreviewWithBackground(FestinaComposeThemeProvider) {
    }
}

// Draws the drawable resource stretched over the whole area behind the content
@Composable
private fun Modifier.draw9Patch(
    context: Context,
    @DrawableRes drawableRes: Int,
): Modifier {
    return drawBehind {
        val canvas = this.drawContext.canvas
        // The drawable is loaded on every draw; if getDrawable returns null, nothing is painted.
        ContextCompat.getDrawable(context, drawableRes)?.apply {
            // Pixel sizes are truncated, so a width of 120.7 becomes 120.
            bounds = Rect(0, 0, size.width.toInt(), size.height.toInt())
            draw(canvas.nativeCanvas)
        }
    }
}
