/*
 * Draws each daily-goal history entry of a lazy grid by its index through HistoryItem.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.ixlanor.watch.workout.DailyGoalsProgressItem

private class CalendarItemsDefault5(
    private val items: List<DailyGoalsProgressItem>,
    private val selectedInlined: SelectedItemState?,
    private val onClickInlined: (Any?, Any?, Any?) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(item: LazyGridItemScope, index: Int) {
        val item = items[index]
        // The selected item's data is passed, or null when no selection state is given, and the
        // click handler is bound to this entry. The arguments 6, 3 and false differ from the year
        // version's 12, 5 and true.
        HistoryItem(null, item, 6, 3, selectedInlined?.data, false, CalendarDayClick(onClickInlined, item))
    }
}
