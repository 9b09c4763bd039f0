/*
 * Turns a per-item grid span function into the index-based form the year grid calls. The span
 * scope is passed through unchanged, and the index is resolved to its item in the list, so an
 * out-of-range index throws.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.ixlanor.watch.workout.DailyGoalsProgressItem

private class CalendarYearItemsDefault3(
    private val span: (LazyGridItemSpanScope, DailyGoalsProgressItem) -> GridItemSpan,
    private val items: List<DailyGoalsProgressItem>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) = span(
        scope,
        items[index]
    )
}
