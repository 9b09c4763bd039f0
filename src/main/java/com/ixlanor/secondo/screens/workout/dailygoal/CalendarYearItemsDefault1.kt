/*
 * Key default for the year grid that ignores its argument and always returns null.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

private object CalendarYearItemsDefault1 : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}
