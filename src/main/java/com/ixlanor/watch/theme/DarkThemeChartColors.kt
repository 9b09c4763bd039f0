package com.ixlanor.watch.theme

import com.ixlanor.watch.image.Kolor

/** Chart colours for the dark theme; each is read when drawn, so it follows the current app colours. */
class DarkThemeChartColors(
    val productN40: () -> Kolor,
    val productN65: () -> Kolor,
    val productN75: () -> Kolor,
    val productN90: () -> Kolor,
) : ChartColors {
    override val highlight: Kolor get() = productN40()
    override val walk: Kolor get() = productN65()
    override val stand: Kolor get() = productN75()
    override val exercise: Kolor get() = productN90()
}
