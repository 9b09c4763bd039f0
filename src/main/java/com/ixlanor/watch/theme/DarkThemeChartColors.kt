package com.ixlanor.watch.theme

import com.ixlanor.watch.image.Kolor

/** Chart colours for the dark theme; each is read when drawn, so it follows the current app colours. */
class DarkThemeChartColors(
    val productN40: () -> Kolor,
    val productN65: () -> Kolor,
    val productN75: () -> Kolor,
    val productN90: () -> Kolor,
) : ChartColors
