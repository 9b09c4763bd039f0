/*
 * Chooses the sketch drawables and hand layout to show for a watch, then lets a caller lay
 * replacement images over that choice. getWatchImageModel checks the device type and the reported
 * watchface capabilities in a fixed order. It returns one of four layout kinds, each holding a map
 * from image role to resource image. merge swaps in a new role-to-image map only when that map
 * covers every role the layout already has. The fallback layout is one shared top-level value, and
 * merge returns a copy rather than changing it.
 */
package com.ixlanor.secondo.screens.watch.imageprovider

import com.ixlanor.info.DeviceType
import com.ixlanor.secondo.provider.productinfo.watchimage.WatchImageType
import com.ixlanor.watch.device.Capabilities

/**
 * Fallback when no device-specific branch matches; it has five roles, including GLOW, so a map
 * merged into it must supply all five.
 */
val defaultLayout = WatchLayoutTwo(
    mapOf(
        WatchImageType.SKU to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_garbo),
        WatchImageType.THUMBNAIL to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_garbo_thumb),
        WatchImageType.MAIN_HOUR_HAND to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_main_hr),
        WatchImageType.MAIN_MIN_HAND to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_main_min),
        WatchImageType.GLOW to ResourceWatchImage(com.ixlanor.secondo.R.drawable.garbo_glow),
    )
)

/**
 * The first matching case wins. Pascal and Beans device types get their own sketches even if their
 * capabilities report a (2, 1) layout. A BT001 whose capabilities report (2, 1) gets the
 * two-plus-one layout, not two-plus-two.
 */
fun getWatchImageModel(
    capabilities: Capabilities?,
    deviceType: DeviceType,
): WatchLayout =
    when {
        deviceType == DeviceType.FKS934_PASCAL || deviceType == DeviceType.FKS934_BEANS -> {
            WatchLayoutTwo(
                mapOf(
                    WatchImageType.SKU to ResourceWatchImage(com.ixlanor.secondo.R.drawable.pascal_watch_sketch),
                    WatchImageType.THUMBNAIL to ResourceWatchImage(com.ixlanor.secondo.R.drawable.pascal_watch_sketch_thumb),
                    WatchImageType.MAIN_HOUR_HAND to ResourceWatchImage(com.ixlanor.secondo.R.drawable.pascal_sketch_main_hr),
                    WatchImageType.MAIN_MIN_HAND to ResourceWatchImage(com.ixlanor.secondo.R.drawable.pascal_sketch_main_min),
                )
            )
        }
        // With null capabilities the safe call yields null, which is not equal to true, so control
        // falls through to the BT001 check and then to the default.
        capabilities?.hasWatchfaceLayout(2, 1) == true -> {
            WatchLayoutTwoPlusOne(
                mapOf(
                    WatchImageType.SKU to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_mezzo),
                    WatchImageType.THUMBNAIL to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_mezzo_thumb),
                    WatchImageType.MAIN_HOUR_HAND to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_main_hr),
                    WatchImageType.MAIN_MIN_HAND to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_main_min),
                    WatchImageType.SUB_MIN_HAND to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_sub1_min),
                    WatchImageType.GLOW to ResourceWatchImage(com.ixlanor.secondo.R.drawable.secondo_glow),
                )
            )
        }
        deviceType == DeviceType.BT001 -> {
            WatchLayoutTwoPlusTwo(
                mapOf(
                    WatchImageType.SKU to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_secondo),
                    WatchImageType.THUMBNAIL to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_secondo_thumb),
                    WatchImageType.MAIN_HOUR_HAND to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_main_hr),
                    WatchImageType.MAIN_MIN_HAND to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_main_min),
                    WatchImageType.SUB_HOUR_HAND to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_sub1_hr),
                    WatchImageType.SUB_MIN_HAND to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_sub1_min),
                    WatchImageType.GLOW to ResourceWatchImage(com.ixlanor.secondo.R.drawable.secondo_glow),
                )
            )
        }
        capabilities?.hasWatchfaceLayout(2, 1, 1) == true -> {
            WatchLayoutTwoPlusOnePlusOne(
                mapOf(
                    WatchImageType.SKU to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_sonic),
                    WatchImageType.THUMBNAIL to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_sonic_thumb),
                    WatchImageType.MAIN_HOUR_HAND to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_main_hr),
                    WatchImageType.MAIN_MIN_HAND to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_main_min),
                    WatchImageType.SUB_MIN_HAND to ResourceWatchImage(com.ixlanor.secondo.R.drawable.sketch_sub2_min),
                    WatchImageType.GLOW to ResourceWatchImage(com.ixlanor.secondo.R.drawable.secondo_glow),
                )
            )
        }
        else -> {
            // Every call that reaches this branch gets the same shared instance, not a fresh one.
            defaultLayout
        }
    }

fun WatchLayout.merge(
    newMap: Map<WatchImageType, WatchImage>
): WatchLayout {
    // The when has no else, so these four subtypes must cover every WatchLayout; each branch
    // applies the same coverage rule.
    return when (this) {
        is WatchLayoutTwo -> {
            // Extra keys in newMap are allowed, but one missing key keeps the old layout. For
            // example, merging four roles without GLOW into the default layout returns it
            // unchanged, since GLOW is one of its five keys.
            if (newMap.keys.containsAll(this.map.keys)) {
                this.copy(newMap)
            } else {
                this
            }
        }
        is WatchLayoutTwoPlusOne -> {
            if (newMap.keys.containsAll(this.map.keys)) {
                this.copy(newMap)
            } else {
                this
            }
        }
        is WatchLayoutTwoPlusOnePlusOne -> {
            if (newMap.keys.containsAll(this.map.keys)) {
                this.copy(newMap)
            } else {
                this
            }
        }
        is WatchLayoutTwoPlusTwo -> {
            if (newMap.keys.containsAll(this.map.keys)) {
                this.copy(newMap)
            } else {
                this
            }
        }
    }
}
