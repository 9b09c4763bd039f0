package com.ixlanor.watch.behaviour.imagepreview

import com.ixlanor.info.dekHash
import com.ixlanor.watch.Slot
import com.ixlanor.watch.display.WatchApp
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.image.emptyMitmap

/** A display watch's app that shows one image at a place ([x], [y]) of the display; the image preview page sets it. */
class ImagePreview : WatchApp {
    override val type = TYPE
    override val id = TYPE.dekHash().toInt()
    override val analyticsName = "image-preview"

    var mitmap: Mitmap = emptyMitmap()
    var x = 0
    var y = 0

    override fun compatibleSlots(): Array<Slot> = emptyArray()

    override fun images(): Map<String, Mitmap> = mapOf(IMAGE to mitmap)

    companion object {
        const val TYPE = "ImgPrev"
        const val IMAGE = "image"
    }
}
