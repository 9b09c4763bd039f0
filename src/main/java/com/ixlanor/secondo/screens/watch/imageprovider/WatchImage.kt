package com.ixlanor.secondo.screens.watch.imageprovider

import android.graphics.Bitmap

sealed class WatchImage

/**
 * Image downloaded for the connected watch.
 */
data class BitmapWatchImage(val bitmap: Bitmap) : WatchImage()
