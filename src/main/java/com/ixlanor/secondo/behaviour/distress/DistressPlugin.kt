/*
 * Connects the watch's Distress behaviour to the app through the two callbacks passed in
 * initBehaviour. Both run on the application scope. A walk start goes to DistressApi and starts
 * the location service only when the API reports success; an emergency is only forwarded to the
 * API.
 */
package com.ixlanor.secondo.behaviour.distress

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.secondo.behaviour.distress.detail.DistressFragment
import com.ixlanor.secondo.behaviour.distress.service.DistressService
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.distress.Distress
import kotlinx.coroutines.launch

/** Walk me home: a started walk is followed by [DistressService], which sends the phone's location. */
class DistressPlugin : BehaviourPlugin<Distress> {
    /**
     * lateinit: reading behaviour before initBehaviour has run throws.
     */
    override lateinit var behaviour: Distress
    override val type = Distress.TYPE
    override val nameId = R.string.behaviour_name_wmh
    override val iconResourceId = R.drawable.ic_walk_me_home

    override fun createFragment(slot: Slot): Fragment = DistressFragment.newInstance(slot)

    override fun initBehaviour(context: Context) {
        behaviour = Distress(object : Distress.DistressInterface {
            override fun startWalk() {
                KronabyApplication.getScope().launch {
                    val app = KronabyApplication.getContext()
                    // startWalk returns false when there is no safety contact or the service
                    // refuses the walk, and then no location service is started.
                    if (DistressApi.getInstance(app).startWalk()) DistressService.start(app)
                }
            }

            override fun emergency() {
                KronabyApplication.getScope().launch { DistressApi.getInstance(KronabyApplication.getContext()).emergency() }
            }
        })
    }
}
