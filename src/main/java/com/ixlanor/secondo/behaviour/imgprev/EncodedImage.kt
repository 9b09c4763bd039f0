package com.ixlanor.secondo.behaviour.imgprev

import android.graphics.Bitmap
import com.ixlanor.watch.image.FormatType
import com.ixlanor.watch.image.Gl4ImageDecoder
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.image.pickers.PalettePicker

/** An image converted for the watch in [requestedFormat]. */
data class EncodedImage(val requestedFormat: FormatType, val mitmap: Mitmap) {
    /** The image as the watch draws it: a GL4 image is encoded and decoded again, an LVGL one is sent as it is. */
    fun decoded(): Mitmap = when (requestedFormat) {
        is FormatType.Gl4 -> Gl4ImageDecoder.decodeToMitmap(mitmap.getBytesGl4())
        is FormatType.Lvgl -> mitmap
    }
}

/** The bitmap's pixels in [format], its palette picked by [palettePicker]; with [chromaKey] an LVGL image draws transparent pixels in the key green. */
fun Bitmap.toMitmap(format: FormatType, palettePicker: PalettePicker, chromaKey: Boolean): Mitmap {
    val pixels = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
    if (chromaKey && format is FormatType.Lvgl) {
        pixels.indices.filter { pixels[it] ushr 24 == 0 }.forEach { pixels[it] = Mitmap.CHROMA_KEY }
    }
    return Mitmap(width, height, pixels, format, palettePicker)
}
