package com.ixlanor.watch.display

import android.content.res.Resources

/** The screen's density: pixels per dp. */
val density: Float
    get() = Resources.getSystem().displayMetrics.density
