package com.ixlanor.watch.image

import com.ixlanor.watch.image.pickers.kmeans.KmeansPalettePicker

/** The image formats of the watches' displays. */
sealed class FormatType {
    data class Gl4(val format: Gl4Codec.Format) : FormatType()
}

/** An image for the watch: ARGB pixels, row by row, and the format it is sent in. */
class Mitmap(val width: Int, val height: Int, val pixels: IntArray, val formatType: FormatType) {
    /** The image in the GL4 format of [formatType] (a palette picked by k-means). */
    fun getBytesGl4(): ByteArray =
        Gl4ImageEncoder.compress(width, height, pixels.map { Kolor(it) }, (formatType as FormatType.Gl4).format, KmeansPalettePicker)
}

fun emptyMitmap(): Mitmap = Mitmap(0, 0, IntArray(0), FormatType.Gl4(Gl4Codec.Format.PALETTE_4BIT))
