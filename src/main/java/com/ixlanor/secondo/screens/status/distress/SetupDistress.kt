package com.ixlanor.secondo.screens.status.distress

import android.app.Activity
import com.ixlanor.secondo.behaviour.distress.detail.DistressFragment
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainController
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.distress.Distress

/** Opens walk me home's page, where the safety contact is set up, for the pusher that holds it (else the top one). */
fun Activity.setupDistressBehaviour() {
    val behaviours = ProviderFactory.getWatch().behaviours
    val slot = Slot.pushers.firstOrNull { behaviours.getBehaviour(it)?.type == Distress.TYPE } ?: Slot.TopPusher
    (this as? MainController)?.gotoNextFragment(DistressFragment.newInstance(slot))
}
