/*
 * Registers the day-of-week behaviour. initBehaviour creates the DayOfWeek, and the lazy behaviour
 * property hands out that same instance, so initBehaviour has to run before behaviour is first
 * read.
 */
package com.ixlanor.secondo.behaviour.dayofweek

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot

class DayOfWeekPlugin : BehaviourPlugin<DayOfWeek> {
    private lateinit var dayOfWeek: DayOfWeek
    /**
     * lazy keeps the first value it reads. A read before initBehaviour throws because dayOfWeek is
     * still unset, and a later initBehaviour no longer changes what behaviour returns.
     */
    override val behaviour by lazy { dayOfWeek }
    override val type = DayOfWeek.TYPE
    override val nameId = R.string.day_of_week
    override val iconResourceId = R.drawable.ic_day_of_week

    override fun createFragment(slot: Slot): Fragment = DayOfWeekFragment.newInstance(slot)

    override fun initBehaviour(context: Context) {
        dayOfWeek = DayOfWeek()
    }
}
