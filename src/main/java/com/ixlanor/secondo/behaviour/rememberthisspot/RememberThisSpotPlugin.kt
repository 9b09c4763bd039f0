/*
 * Registers the remember-this-spot behaviour; its RememberThisSpot needs a Context, so
 * initBehaviour builds it.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.RememberThisSpot

class RememberThisSpotPlugin : BehaviourPlugin<RememberThisSpot> {
    private lateinit var rememberThisSpot: RememberThisSpot
    /**
     * Reading behaviour before initBehaviour throws on the unset lateinit field; lazy keeps the
     * first value read.
     */
    override val behaviour by lazy { rememberThisSpot }
    override val type = RememberThisSpot.TYPE
    override val nameId = R.string.behaviour_name_remember_this_spot
    override val iconResourceId = R.drawable.ic_remember_this_spot

    override fun createFragment(slot: Slot): Fragment = RememberThisSpotFragment.newInstance(slot)

    override fun initBehaviour(context: Context) {
        rememberThisSpot = RememberThisSpot(context)
    }
}
