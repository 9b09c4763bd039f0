/*
 * Connects Camera to the plugin list; the Camera exists only after initBehaviour.
 */
package com.ixlanor.secondo.behaviour.camera

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot

class CameraPlugin : BehaviourPlugin<Camera> {
    private lateinit var camera: Camera
    /**
     * Reading behaviour before initBehaviour throws UninitializedPropertyAccessException. After
     * the first read, the lazy keeps that Camera even if initBehaviour runs again.
     */
    override val behaviour by lazy { camera }
    override val type = Camera.TYPE
    override val nameId = R.string.behaviour_name_camera
    override val iconResourceId = R.drawable.ic_camera

    override fun createFragment(slot: Slot): Fragment = CameraFragment.newInstance(slot)

    override fun initBehaviour(context: Context) {
        camera = Camera(context)
    }
}
