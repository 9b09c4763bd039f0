/*
 * Turns a per-item key function into an index-based one by looking up items[index]; an
 * out-of-range index throws.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import com.ixlanor.watch.workout.DailyGoalsProgressItem

private class CalendarItemsDefault2(
    private val key: (DailyGoalsProgressItem) -> Any?,
    private val items: List<DailyGoalsProgressItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
