/*
 * Registers the IFTTT behaviour. initBehaviour builds Ifttt from the context and the current
 * watch's cloud provider, the lazy behaviour property returns it, and createFragment opens
 * IftttFragment.
 */
package com.ixlanor.secondo.behaviour.ifttt

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.Ifttt

class IftttPlugin : BehaviourPlugin<Ifttt> {
    private lateinit var ifttt: Ifttt
    /**
     * lazy keeps the first value it reads, so initBehaviour has to run first.
     */
    override val behaviour by lazy { ifttt }
    override val type = Ifttt.TYPE
    override val nameId = R.string.ifttt_title
    override val iconResourceId = R.drawable.ic_ifttt

    override fun createFragment(slot: Slot): Fragment = IftttFragment.newInstance(slot)

    override fun initBehaviour(context: Context) {
        // The cloud provider is taken from the watch that ProviderFactory holds at this moment.
        ifttt = Ifttt(context, ProviderFactory.getWatch().watchManager.cloudProvider)
    }
}
