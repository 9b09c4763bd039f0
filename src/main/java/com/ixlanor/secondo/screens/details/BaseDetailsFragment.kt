package com.ixlanor.secondo.screens.details

import android.os.Bundle
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.behaviour.BehaviourPlugins
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour

/**
 * The details page of a behaviour: its arguments hold the slot it sits in and its type, under [SLOT] and [TYPE].
 * It refreshes while in front.
 */
open class BaseDetailsFragment : BaseFragment() {
    override val name: String
        get() = javaClass.simpleName

    val slot: Slot
        get() = requireArguments().getSerializable(SLOT) as Slot

    val type: String
        get() = requireArguments().getString(TYPE)!!

    val behaviourPlugin: BehaviourPlugin<Behaviour>
        get() = BehaviourPlugins.get(type)

    /** A watch with a display opens one of its apps with the quick action. */
    val hasQuickAction: Boolean
        get() = ProviderFactory.getWatch().hasDisplay

    open fun startRefreshing() {}

    open fun stopRefreshing() {}

    override fun onResume() {
        super.onResume()
        startRefreshing()
    }

    override fun onPause() {
        super.onPause()
        stopRefreshing()
    }

    companion object {
        const val SLOT = "slot"
        const val TYPE = "type"
    }
}

fun Bundle.putSlot(key: String, slot: Slot) = putSerializable(key, slot)
