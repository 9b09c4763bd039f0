/*
 * Turns a per-item content type function into an index-based one by looking up items[index]; an
 * out-of-range index throws.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import com.ixlanor.watch.workout.DailyGoalsProgressItem

private class CalendarItemsDefault4(
    private val contentType: (DailyGoalsProgressItem) -> Any?,
    private val items: List<DailyGoalsProgressItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
