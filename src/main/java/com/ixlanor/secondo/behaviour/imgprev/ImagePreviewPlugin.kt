/*
 * Plugs the image preview behaviour into the app: it holds a ready ImagePreview with its type,
 * name and icon, and builds the ImagePreviewFragment for a slot. initBehaviour has nothing to set
 * up, since the behaviour exists from construction.
 */
package com.ixlanor.secondo.behaviour.imgprev

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.imagepreview.ImagePreview

class ImagePreviewPlugin : BehaviourPlugin<ImagePreview> {
    override val behaviour = ImagePreview()
    override val type = ImagePreview.TYPE
    override val nameId = R.string.image_preview
    override val iconResourceId = R.drawable.ic_settings

    override fun createFragment(slot: Slot): Fragment = ImagePreviewFragment.newInstance(slot)

    override fun initBehaviour(context: Context) {}
}
