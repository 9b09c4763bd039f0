/*
 * Shows the alarm list as a Compose screen inside a plain notification layout and turns taps into
 * time picker dialogs whose results are saved through the view model. While the view is resumed,
 * the view model is refreshed each time it reaches that state. Edits copy the tapped alarm with
 * the new hour and minute, and additions build an alarm for every day.
 */
package com.ixlanor.secondo.screens.notification.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.notification.NotificationDetailsFragment
import com.ixlanor.secondo.screens.pickerdialog.TimePickerShower
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.behaviour.alarms.AlarmsViewModel
import com.ixlanor.watch.provider.AlarmDay
import com.ixlanor.watch.provider.WeekDayFormatter
import kotlinx.coroutines.launch

class AlarmFragment : NotificationDetailsFragment() {

    private val weekDayFormatter = WeekDayFormatter()
    /**
     * One instance per fragment object, shared by the refresh loop and the Compose screen.
     */
    private val viewModel = AlarmsViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        lifecycleScope.launch {
            // repeatOnLifecycle restarts this block on each return to RESUMED, so the list reloads
            // after every resume.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { viewModel.refresh() }
        }

        val rootView = inflater.inflate(R.layout.fragment_notification_plain, container, false)
        initView(rootView)

        rootView.findViewById<ComposeView>(R.id.cv_base).setContent {
            BrandTheme {
                SilentAlarmScreen(
                    viewModel = viewModel,
                    weekDayFormatter = weekDayFormatter,
                    onBackClick = { mainController.goBack() },
                    onAlarmClick = {
                        //To show Time Picker dialog for edit
                        TimePickerShower.showTimeEditDialog(this@AlarmFragment, it.hour, it.minute) { mHour, mMinute ->
                            val newAlarm = it.copy(hour = mHour, minute = mMinute)
                            lifecycle.coroutineScope.launch { viewModel.save(newAlarm) }
                        }

                    },
                    onAddClick = {
                        // A new alarm rings every day at the picked time, after the others.
                        TimePickerShower.showTimeEditDialog(this@AlarmFragment, 7, 0) { mHour, mMinute ->
                            val everyDay = AlarmDay.all.fold(0) { bits, day -> bits or day.bit }
                            // The first argument is the current list size, so with three alarms
                            // the new one gets 3.
                            val newAlarm = AlarmsViewModel.Alarm(viewModel.alarms.value.size, mHour, mMinute, everyDay)
                            lifecycle.coroutineScope.launch { viewModel.save(newAlarm) }
                        }
                    },
                )
            }
        }

        return rootView
    }
}
