/*
 * Shared theme values: a dark Material colour set, a typography scale and rounded shapes, plus two
 * large text composables. The values are top-level, so every provider that refers to them shares
 * the same instances. mainTypography builds a new Typography on each call.
 */
package com.ixlanor.commonui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Text
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Starts from Material's dark defaults; roles not listed here, such as error, keep the default
 * values.
 */
val kronabyDarkColors = darkColors(
    primary = Color.White,
    primaryVariant = Color(0xFF2A2F3A),
    secondary = Color(0xFFE5B45A),
    background = Color(0xFF121212),
    surface = Color(0xFF1E1E1E),
    onPrimary = Color.Black,
    onSecondary = Color.Black,
    onBackground = Color.White,
    onSurface = Color.White,
)

/**
 * Styles not set here (h6, subtitles, body, caption, overline) keep the Material defaults.
 */
fun mainTypography() = Typography(
    h1 = TextStyle(fontSize = 34.sp, fontWeight = FontWeight.Light),
    h2 = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Light),
    h3 = TextStyle(fontSize = 22.sp),
    h4 = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Medium),
    h5 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, letterSpacing = 1.sp),
    button = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, letterSpacing = 1.25.sp),
)

/**
 * small gives PinCodeField's digit boxes their 4dp corners when this shape set is the active
 * theme.
 */
val basicRoundShapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(16.dp),
)

/**
 * Large figure, such as a temperature.
 */
@Composable
fun BigText(text: String, color: Color) {
    // Keeps h1's Light weight but raises its size from 34sp to 64sp.
    Text(text = text, color = color, style = MaterialTheme.typography.h1.copy(fontSize = 64.sp))
}

/**
 * Large label used as a tappable heading.
 */
@Composable
fun ButtonBigText(text: String, color: Color) {
    // Plain h2 text; any tap handling comes from the caller's surroundings.
    Text(text = text, color = color, style = MaterialTheme.typography.h2)
}
