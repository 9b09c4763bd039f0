package com.ixlanor.watch.display

import android.content.Context
import android.graphics.Canvas

/** The Android Kanvas: the view that shows a chart points nativeCanvas at the canvas of the frame it draws. */
class AndroidKanvas(val context: Context) : Kanvas {
    var nativeCanvas: Canvas? = null
}
