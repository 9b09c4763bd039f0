/*
 * Key default for the grid that ignores its argument and always returns null.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

private object CalendarItemsDefault1 : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}
