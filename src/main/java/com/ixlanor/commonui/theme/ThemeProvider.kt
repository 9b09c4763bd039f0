/*
 * Wraps content in MaterialTheme, using the colors, typography and shapes defined in this package.
 */
package com.ixlanor.commonui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun CommonTheme(content: @Composable () -> Unit) {
	MaterialTheme(
		colors = kronabyDarkColors,
		typography = mainTypography(),
		shapes = basicRoundShapes,
		content = { content() },
	)
}
