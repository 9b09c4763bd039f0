package com.ixlanor.secondo.provider.productinfo.watchimage

/**
 * The parts of a watch picture: the whole watch (SKU), its thumbnail, the hands and the glow.
 */
enum class WatchImageType {
    SKU,
    MAIN_HOUR_HAND,
    MAIN_MIN_HAND,
    SUB_HOUR_HAND,
    SUB_MIN_HAND,
    GLOW,
    THUMBNAIL,
}
