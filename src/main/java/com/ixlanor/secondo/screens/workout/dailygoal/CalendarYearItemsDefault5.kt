/*
 * Draws each daily-goal history entry of the year grid by its index through HistoryItem.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.ixlanor.watch.workout.DailyGoalsProgressItem

private class CalendarYearItemsDefault5(
    private val items: List<DailyGoalsProgressItem>,
    private val selectedInlined: SelectedItemState?,
    private val onClickInlined: (Any?, Any?, Any?) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(item: LazyGridItemScope, index: Int) {
        val item = items[index]
        // The selected item's data is passed, or null when no selection state exists. The
        // arguments 12, 5 and true and the CalendarYearDayClick handler take the place of the 6,
        // 3, false and CalendarDayClick used by CalendarItemsDefault5.
        HistoryItem(null, item, 12, 5, selectedInlined?.data, true, CalendarYearDayClick(onClickInlined, item))
    }
}
