package com.ixlanor.watch.display

import android.graphics.Bitmap
import com.ixlanor.watch.image.Mitmap

/** The image as an Android bitmap. */
fun Mitmap.toBitmap(): Bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
