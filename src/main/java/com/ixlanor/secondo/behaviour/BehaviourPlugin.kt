package com.ixlanor.secondo.behaviour

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour

/** The app's side of a behaviour: its name, icon and details page, and the watch behaviour it makes. */
interface BehaviourPlugin<out T : Behaviour> {
    val behaviour: T
    val type: String

    @get:StringRes
    val nameId: Int

    @get:DrawableRes
    val iconResourceId: Int

    fun createFragment(slot: Slot): Fragment

    fun initBehaviour(context: Context)
}
