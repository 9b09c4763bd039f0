/*
 * Plugs the Date behaviour into the app: it creates the Date instance and builds its details
 * fragment.
 */
package com.ixlanor.secondo.behaviour.date

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot

class DatePlugin : BehaviourPlugin<Date> {

    private lateinit var date: Date
    /**
     * Reads the lateinit field lazily, so initBehaviour must run before first access; later
     * re-initialisation is not seen.
     */
    override val behaviour: Date by lazy { date }

    override val type: String = Date.TYPE
    override val nameId: Int = R.string.date
    override val iconResourceId: Int = R.drawable.ic_date

    override fun createFragment(slot: Slot): Fragment {
        return DateFragment.newInstance(slot)
    }

    override fun initBehaviour(context: Context) {
        date = Date()
    }
}
