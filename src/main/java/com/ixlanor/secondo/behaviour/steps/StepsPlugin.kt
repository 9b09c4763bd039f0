/*
 * Registers the steps behaviour, whose Steps is built in initBehaviour.
 */
package com.ixlanor.secondo.behaviour.steps

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot

class StepsPlugin : BehaviourPlugin<Steps> {
    private lateinit var steps: Steps
    /**
     * behaviour may be read only after initBehaviour, since the lateinit steps throws before then;
     * lazy keeps the first value.
     */
    override val behaviour by lazy { steps }
    override val type = Steps.TYPE
    override val nameId = R.string.daily_hundred
    override val iconResourceId = R.drawable.ic_daily_hundred

    override fun createFragment(slot: Slot): Fragment = StepsFragment.newInstance(slot)

    override fun initBehaviour(context: Context) {
        steps = Steps()
    }
}
