package com.ixlanor.secondo.provider.productinfo.watchimage

import android.content.Context

object WatchImageHelper {
    /** The densest images of the watch there are (xxhdpi). */
    private const val MAX_IMAGE_DENSITY = 3f

    /** The density the watch images are scaled for on this screen: the screen's, up to the densest images there are. */
    fun getResourceScaling(context: Context): Float = minOf(context.resources.displayMetrics.density, MAX_IMAGE_DENSITY)
}
