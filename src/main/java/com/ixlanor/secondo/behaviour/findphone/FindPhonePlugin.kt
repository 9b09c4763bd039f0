/*
 * Registers the find-phone behaviour. initBehaviour builds FindPhone with the given context, the
 * lazy behaviour property returns it, and createFragment opens its details page.
 */
package com.ixlanor.secondo.behaviour.findphone

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.FindPhone

class FindPhonePlugin : BehaviourPlugin<FindPhone> {
    private lateinit var findPhone: FindPhone
    /**
     * lazy keeps the first value it reads, so initBehaviour has to run before behaviour is read; a
     * read before it throws because findPhone is still unset.
     */
    override val behaviour by lazy { findPhone }
    override val type = FindPhone.TYPE
    override val nameId = R.string.behaviour_name_find_phone
    override val iconResourceId = R.drawable.ic_button_find_phone

    override fun createFragment(slot: Slot): Fragment = FindPhoneFragment.newInstance(slot)

    override fun initBehaviour(context: Context) {
        findPhone = FindPhone(context)
    }
}
