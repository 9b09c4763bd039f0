/*
 * Preview entry that renders SilentAlarmScreen with a new view model, a new formatter and empty
 * click handlers.
 */
package com.ixlanor.secondo.screens.notification.alarm

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ixlanor.watch.behaviour.alarms.AlarmsViewModel
import com.ixlanor.watch.provider.WeekDayFormatter

@Preview()
@Composable
fun SilentAlarmScreenContent() {
    // Taps therefore do nothing in the preview.
    SilentAlarmScreen(
        viewModel = AlarmsViewModel(),
        weekDayFormatter = WeekDayFormatter(),
        onBackClick = {},
        onAlarmClick = {},
        onAddClick = {},
    )
}
