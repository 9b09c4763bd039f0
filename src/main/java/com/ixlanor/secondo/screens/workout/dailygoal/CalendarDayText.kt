/*
 * Renders one calendar day as a centered caption inside a lazy grid cell. The day's date is
 * formatted for display, and the label is dimmed unless the day falls in the currently selected
 * time period.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixlanor.watch.AndroidDateFormatter
import com.ixlanor.watch.fitness.isSelectedDay

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

private class CalendarDayText(
    private val selected: SelectedItemState?,
    private val day: LocalDateTime,
    private val dayFormatter: AndroidDateFormatter,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyGridItemScope) {
        val selected = selected
        // This is false, not an error, when the selection state, its data or its time period is
        // null, so with nothing selected every day is drawn dimmed.
        val selectedDay = selected?.data?.timePeriod?.let { isSelectedDay(it, day) } ?: false
        val dayFormatter = dayFormatter
        val day = day
        // The day is read as a UTC time to get the epoch milliseconds the formatter takes.
        Text(
            text = dayFormatter.format(day.toInstant(TimeZone.UTC).toEpochMilliseconds()),
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if (selectedDay) {
                    // Days in the selected period are fully opaque.
                    1.0f
                } else {
                    // All other days keep 30 percent opacity.
                    0.3f
                })
                .padding(bottom = 12.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.caption,
        )
    }
}
