/*
 * Text and title composables that share the theme's typography and the onBackground colour: a caps
 * label, feature and screen headers, and a vertical Spacer. The local Spacer takes a Dp and makes
 * a fixed-height gap. Because the plain name refers to that local Spacer, the foundation Spacer is
 * written out in full where a width is needed.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Text shown in capitals, upper-cased with the current locale's rules.
 */
@Composable
fun CapsText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
) {
    // Upper-casing follows the platform locale behind the current Compose locale, so in Turkish
    // the letter i becomes İ, not I.
    Text(
        text = text.uppercase(Locale.current.platformLocale),
        modifier = modifier,
        color = color,
        style = style,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
    )
}

/**
 * Feature icon above the feature's name.
 */
@Composable
fun HeaderWithIcon(icon: Painter, title: String, color: Color = MaterialTheme.colors.onBackground) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A null contentDescription leaves the icon out of accessibility, and the title text
        // carries the meaning.
        Image(painter = icon, contentDescription = null)
        // The local Spacer, giving a 16dp vertical gap between icon and title.
        Spacer(16.dp)
        Text(text = title, color = color, style = MaterialTheme.typography.h2)
    }
}

@Composable
fun ScreenTitle(modifier: Modifier = Modifier, title: String) {
    // Same h2 style and onBackground colour as the other headers, so all screen titles match.
    Text(text = title, modifier = modifier, color = MaterialTheme.colors.onBackground, style = MaterialTheme.typography.h2)
}

/**
 * Screen title with an icon before it.
 */
@Composable
fun ScreenImageTitle(modifier: Modifier = Modifier, title: String, painter: Painter) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painter, contentDescription = null)
        // Written out in full because the local Spacer makes only vertical gaps.
        androidx.compose.foundation.layout.Spacer(Modifier.width(16.dp))
        Text(text = title, color = MaterialTheme.colors.onBackground, style = MaterialTheme.typography.h2)
    }
}

/**
 * Vertical gap of the given size in a column.
 */
@Composable
fun Spacer(size: Dp) {
    // Sets only the height, so inside a Row this takes no width.
    androidx.compose.foundation.layout.Spacer(Modifier.height(size))
}
