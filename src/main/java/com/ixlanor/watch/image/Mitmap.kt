package com.ixlanor.watch.image

import com.ixlanor.watch.image.pickers.PalettePicker
import com.ixlanor.watch.image.pickers.kmeans.KmeansPalettePicker
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The image formats of the watches' displays. */
sealed class FormatType {
    data class Gl4(val format: Gl4Codec.Format) : FormatType()

    data class Lvgl(val formatType: LvglFormat) : FormatType()

    companion object {
        val namedFormats: List<Pair<String, FormatType>> =
            Gl4Codec.Format.entries.map { it.name to Gl4(it) } + LvglFormat.entries.map { it.name to Lvgl(it) }
    }
}

/** LVGL's colour formats of an image, by their number in its header. */
enum class LvglFormat(val colorFormat: Int) {
    TRUE_COLOR(4),
    TRUE_COLOR_ALPHA(5),
    TRUE_COLOR_CHROMA_KEYED(6),
}

/** An image for the watch: ARGB pixels, row by row, and the format it is sent in. */
class Mitmap(
    val width: Int,
    val height: Int,
    val pixels: IntArray,
    val formatType: FormatType,
    private val palettePicker: PalettePicker = KmeansPalettePicker,
) {
    /** The image in the GL4 format of [formatType], its palette picked by [palettePicker]. */
    fun getBytesGl4(): ByteArray =
        Gl4ImageEncoder.compress(width, height, pixels.map { Kolor(it) }, (formatType as FormatType.Gl4).format, palettePicker)

    /** The image as LVGL reads it: a header of the colour format, width and height, then each pixel's blue, green, red and alpha. */
    fun getBytesLvgl(): ByteArray {
        val header = (formatType as FormatType.Lvgl).formatType.colorFormat or (width shl 10) or (height shl 21)
        val buffer = ByteBuffer.allocate(4 + pixels.size * 4).order(ByteOrder.LITTLE_ENDIAN).putInt(header)
        pixels.forEach { buffer.putInt(it) }
        return buffer.array()
    }

    /** The image in its format. */
    fun getBytes(): ByteArray = when (formatType) {
        is FormatType.Gl4 -> getBytesGl4()
        is FormatType.Lvgl -> getBytesLvgl()
    }

    companion object {
        /** The green that a chroma-keyed LVGL image doesn't draw. */
        const val CHROMA_KEY = 0xFF00FF00.toInt()
    }
}

fun emptyMitmap(): Mitmap = Mitmap(0, 0, IntArray(0), FormatType.Gl4(Gl4Codec.Format.PALETTE_4BIT))
