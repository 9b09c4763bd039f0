/*
 * Registers Time as a behaviour plugin with its name and icon resources, and opens TimeFragment
 * for a slot; initBehaviour must run before behaviour is first read.
 */
package com.ixlanor.secondo.behaviour.time

import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.watch.Slot

class TimePlugin : BehaviourPlugin<Time> {

    override val type = Time.TYPE
    override val nameId = R.string.second_time
    override val iconResourceId = R.drawable.ic_second_time

    override fun initBehaviour(context: Context) {
        time = Time(context, ProviderFactory.getWatch())
    }

    override fun createFragment(slot: Slot): BaseDetailsFragment {
        return TimeFragment.newInstance(slot)
    }

    private lateinit var time: Time
    /**
     * Reading this before initBehaviour throws UninitializedPropertyAccessException, and after the
     * first read the instance is cached, so later initBehaviour calls do not change it.
     */
    override val behaviour: Time by lazy { time }
}
