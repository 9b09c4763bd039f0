/*
 * Renders the silent alarms from AlarmsViewModel's alarms flow as one scrolling column. The column
 * holds a top bar with a close icon, one clickable row per alarm, an add button and the morse
 * content at the bottom. Each row shows the alarm's time and a description of its days from the
 * week-day formatter. The screen keeps no state of its own and passes every tap to the callbacks.
 */
package com.ixlanor.secondo.screens.notification.alarm

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.notification.alarm.utils.getAlarmDescription
import com.ixlanor.watch.behaviour.alarms.AlarmsViewModel
import com.ixlanor.watch.provider.WeekDayFormatter

/** The silent alarms: each row shows its time and days; a tap hands the alarm to [onAlarmClick], the add button calls [onAddClick]. */
@Composable
fun SilentAlarmScreen(
    viewModel: AlarmsViewModel,
    weekDayFormatter: WeekDayFormatter,
    onBackClick: () -> Unit,
    onAlarmClick: (AlarmsViewModel.Alarm) -> Unit,
    onAddClick: () -> Unit,
) {
    // collectAsState recomposes the screen each time the view model emits a new list.
    val alarms by viewModel.alarms.collectAsState()
    val context = LocalContext.current
    // verticalScroll on a plain Column composes every row at once rather than lazily, so a long
    // list is composed in full.
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colors.primaryVariant).verticalScroll(rememberScrollState()),
    ) {
        TopBar(
            navigationIcon = painterResource(R.drawable.ic_close),
            onNavigationClick = onBackClick,
            title = stringResource(R.string.silentalarm_title),
        )
        alarms.forEach { alarm ->
            Column(Modifier.fillMaxWidth().clickable { onAlarmClick(alarm) }.padding(16.dp)) {
                // Both fields are zero-padded to two digits; for example, hour 7 and minute 5 give
                // "07:05".
                Text("%02d:%02d".format(alarm.hour, alarm.minute), style = MaterialTheme.typography.h5)
                Text(weekDayFormatter.getAlarmDescription(context, alarm.days), style = MaterialTheme.typography.body2)
            }
            // A divider follows every row, including the last.
            Divider()
        }
        // The add button and morse content come after all the rows, so with many alarms they are
        // reached by scrolling.
        Button(onClick = onAddClick, Modifier.padding(16.dp)) { AddAlarmButtonTitle() }
        AlarmMorseContent()
    }
}
