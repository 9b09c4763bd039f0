package com.ixlanor.watch.display

import android.content.res.Resources

/** The screen's pixels per dp. */
val density: Float
    get() = Resources.getSystem().displayMetrics.density

fun Int.toDp(): Float = this / density

fun Float.toDp(): Float = this / density
