package com.ixlanor.watch.theme

/** The look of the app's charts: colours, fonts and whether bars get rounded corners. */
class ChartTheme(palette: ChartColors, val fonts: ChartFonts, useCornerRadiusStartEntry: Boolean) {
    val colors: ChartColors = palette
    val useCornerRadius: Boolean = useCornerRadiusStartEntry
}
