package com.ixlanor.watch.image.pickers

import com.ixlanor.watch.image.Kolor

/** A palette and, for each pixel, the index of its colour in it. */
data class PaletteData(val palette: List<Kolor>, val indexes: List<Int>)

/** Picks up to [nbrOfColors] colours besides the predefined ones that best draw the pixels. */
interface PalettePicker {
    fun calculatePalette(predefinedPalette: List<Kolor>, nbrOfColors: Int, pixels: List<Kolor>): PaletteData
}
