package com.ixlanor.secondo.screens.watch.imageprovider

import com.ixlanor.secondo.provider.productinfo.watchimage.WatchImageType

/**
 * The images of one watch face layout: two main hands, plus the sub-dial hands the name counts.
 */
sealed class WatchLayout {
    abstract val map: Map<WatchImageType, WatchImage>
}

data class WatchLayoutTwo(override val map: Map<WatchImageType, WatchImage>) : WatchLayout()

data class WatchLayoutTwoPlusOne(override val map: Map<WatchImageType, WatchImage>) : WatchLayout()

data class WatchLayoutTwoPlusOnePlusOne(override val map: Map<WatchImageType, WatchImage>) : WatchLayout()

data class WatchLayoutTwoPlusTwo(override val map: Map<WatchImageType, WatchImage>) : WatchLayout()
