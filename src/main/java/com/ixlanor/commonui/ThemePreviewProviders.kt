/*
 * Supplies the themes that Compose previews are drawn in, and wraps preview content in one of
 * them. The provider's sequence feeds each theme to a preview taking a ComposeThemeProvider
 * parameter. PreviewWithBackground applies that theme and fills the preview with either the
 * theme's background colour or its background image. It then draws the content on top.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.ixlanor.commonui.theme.ComposeThemeProvider

/**
 * The themes previews are drawn in, for @PreviewParameter.
 */
class ThemePreviewProviders : PreviewParameterProvider<ComposeThemeProvider> {
    /**
     * With a single value in the sequence, each parameterized preview is rendered once.
     */
    override val values = sequenceOf<ComposeThemeProvider>(FestinaComposeThemeProvider)
}

@Composable
fun PreviewWithBackground(
    themeProvider: ComposeThemeProvider,
    content: @Composable () -> Unit,
) {
    AndroidComposeTheme(themeProvider) {
        Box(
            modifier = if (themeProvider.backgroundImageRes == null) {
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.background)
            } else {
                Modifier.fillMaxSize()
            },
        ) {
            // Box stacks children in call order, so the image is placed before content to stay
            // behind it.
            themeProvider.backgroundImageRes?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
            }
            content()
        }
    }
}
