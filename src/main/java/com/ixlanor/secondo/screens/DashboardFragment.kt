/*
 * Shows a scrolling Compose menu with a row for each screen of the app. Each row pairs a string
 * resource with a factory, so a fragment is created only when its row is tapped and is then pushed
 * through the main controller. openScreen checks three titles before opening: image preview needs
 * a watch with a display, last workout needs valid fitness sessions, and user account shows a
 * disabled-functionality dialog in demo mode. A final row, outside the list, opens the demo mode
 * dialog.
 */
package com.ixlanor.secondo.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.camera.CameraFragment
import com.ixlanor.secondo.behaviour.counter.CounterFragment
import com.ixlanor.secondo.behaviour.date.DateFragment
import com.ixlanor.secondo.behaviour.dayofweek.DayOfWeekFragment
import com.ixlanor.secondo.behaviour.dice.DiceFragment
import com.ixlanor.secondo.behaviour.distress.detail.DistressFragment
import com.ixlanor.secondo.behaviour.findphone.FindPhoneFragment
import com.ixlanor.secondo.behaviour.habittracker.HabitTrackerFragment
import com.ixlanor.secondo.behaviour.ifttt.IftttFragment
import com.ixlanor.secondo.behaviour.music.MusicFragment
import com.ixlanor.secondo.behaviour.BehaviourPlugins
import com.ixlanor.secondo.behaviour.phonebattery.PhoneBatteryFragment
import com.ixlanor.secondo.behaviour.rememberthisspot.RememberThisSpotFragment
import com.ixlanor.secondo.behaviour.stopwatch.StopWatchFragment
import com.ixlanor.secondo.behaviour.time.TimeFragment
import com.ixlanor.secondo.behaviour.time.WorldTimeFragment
import com.ixlanor.secondo.behaviour.timer.TimerFragment
import com.ixlanor.secondo.behaviour.steps.StepsFragment
import com.ixlanor.secondo.behaviour.watchbattery.WatchBatteryFragment
import com.ixlanor.secondo.behaviour.weather.WeatherFragment
import com.ixlanor.secondo.behaviour.webhook.WebhookFragment
import com.ixlanor.secondo.screens.notification.AllCallsFragment
import com.ixlanor.secondo.screens.notification.AllMessagesFragment
import com.ixlanor.secondo.screens.notification.CalendarFragment
import com.ixlanor.secondo.screens.notification.alarm.AlarmFragment
import com.ixlanor.secondo.screens.notification.magicword.MagicWordFragment
import com.ixlanor.secondo.screens.activity.ActivityFragment
import com.ixlanor.secondo.screens.outofrange.OutOfRangeFragment
import com.ixlanor.secondo.screens.settings.SettingsFragment
import com.ixlanor.secondo.screens.workout.dailygoal.WorkoutDailyGoalHistoryFragment
import com.ixlanor.secondo.screens.workout.dashboard.HealthDashboardFragment
import com.ixlanor.secondo.screens.workout.detail.WorkoutDetailsFragment
import com.ixlanor.secondo.screens.workout.calories.WorkoutCaloriesDetailFragment
import com.ixlanor.secondo.screens.workout.heartrate.WorkoutHeartRateDetailFragment
import com.ixlanor.secondo.screens.workout.sleep.WorkoutSleepDetailFragment
import com.ixlanor.secondo.screens.workout.steps.WorkoutStepsFragment
import com.ixlanor.secondo.screens.details.DetailsFragment
import com.ixlanor.secondo.screens.pushers.PushersFragment
import com.ixlanor.secondo.screens.settings.customersupport.CustomerSupportTicketFragment
import com.ixlanor.secondo.screens.settings.displaynotifications.AppsNotificationsFragment
import com.ixlanor.secondo.screens.settings.login.IntroLoginFragment
import com.ixlanor.watch.Slot
import com.ixlanor.watch.fitness.SessionEvent
import com.ixlanor.watch.behaviour.imagepreview.ImagePreview
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.demo.showDisabledFunctionalityDescriptionBottomDialog
import com.ixlanor.secondo.screens.demo.showEnableDemoModeBottomDialog
import com.ixlanor.watch.provider.demo.DemoMode
import kotlinx.datetime.Instant

/** The root screen: a menu that opens the app's screens. */
class DashboardFragment : ComposeFragment() {
    override val name: String
        get() = "Dashboard"

    /**
     * The list order is the menu order. Titles also act as keys for the checks in openScreen, so
     * changing the resource used for image preview, last workout or user account would skip its
     * check. Each behaviour screen is created for the slot passed here. IFTTT and weather are
     * wrapped in a DetailsFragment, while the other screens are pushed directly.
     */
    private val screens: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.settings to ::SettingsFragment,
        R.string.all_calls to ::AllCallsFragment,
        R.string.all_texts to ::AllMessagesFragment,
        R.string.calendars to ::CalendarFragment,
        R.string.silentalarm_title to ::AlarmFragment,
        R.string.nft_magic_word_title to ::MagicWordFragment,
        R.string.user_account to ::IntroLoginFragment,
        R.string.contact_support to CustomerSupportTicketFragment::newInstance,
        R.string.behaviour_name_counter to { CounterFragment.newInstance(Slot.TopPusher) },
        R.string.behaviour_name_dice to { DiceFragment.newInstance(Slot.TopPusher) },
        R.string.behaviour_name_phone_battery to ::PhoneBatteryFragment,
        R.string.timer_title to { TimerFragment.newInstance(Slot.MainComplication) },
        R.string.behaviour_name_webhook to ::WebhookFragment,
        R.string.behaviour_name_habit_tracker to ::HabitTrackerFragment,
        R.string.behaviour_name_wmh to { DistressFragment.newInstance(Slot.TopPusher) },
        R.string.pushers to ::PushersFragment,
        R.string.behaviour_name_camera to { CameraFragment.newInstance(Slot.TopPusher) },
        R.string.behaviour_name_stopwatch to { StopWatchFragment.newInstance(Slot.MainComplication) },
        R.string.date to { DateFragment.newInstance(Slot.MainComplication) },
        R.string.day_of_week to { DayOfWeekFragment.newInstance(Slot.MainComplication) },
        R.string.watch_battery to { WatchBatteryFragment.newInstance(Slot.MainComplication) },
        R.string.daily_hundred to { StepsFragment.newInstance(Slot.MainComplication) },
        R.string.second_time to { TimeFragment.newInstance(Slot.MainComplication) },
        R.string.world_time to ::WorldTimeFragment,
        R.string.behaviour_name_music to { MusicFragment.newInstance(Slot.TopPusher) },
        R.string.behaviour_name_find_phone to { FindPhoneFragment.newInstance(Slot.TopPusher) },
        R.string.ifttt_title to { DetailsFragment.newInstance(IftttFragment.newInstance(Slot.TopPusher)) },
        R.string.weather to { DetailsFragment.newInstance(WeatherFragment.newInstance(Slot.MainComplication)) },
        R.string.apps to ::AppsNotificationsFragment,
        R.string.health to HealthDashboardFragment::newInstance,
        R.string.activity to ActivityFragment::newInstance,
        R.string.steps_title to WorkoutStepsFragment::newInstance,
        R.string.health_measurement_heart_rate_title to WorkoutHeartRateDetailFragment::newInstance,
        R.string.sleep to WorkoutSleepDetailFragment::newInstance,
        R.string.workout_calories to WorkoutCaloriesDetailFragment::newInstance,
        R.string.daily_goals to ::WorkoutDailyGoalHistoryFragment,
        // The last stored workout, which the health dashboard's session card also opens.
        R.string.last_workout to { WorkoutDetailsFragment.newInstance(Instant.fromEpochMilliseconds(lastWorkoutStart())) },
        R.string.behaviour_name_remember_this_spot to { RememberThisSpotFragment.newInstance(Slot.TopPusher) },
        R.string.out_of_range_name to ::OutOfRangeFragment,
        R.string.image_preview to { BehaviourPlugins.get(ImagePreview.TYPE).createFragment(Slot.MainComplication) },
    )

    /**
     * Queries every session from timestamp 0 to Long.MAX_VALUE and takes the last Start event in
     * the order the query returns them. With no Start session, last() throws. The lambda that
     * calls this runs only after openScreen has checked hasValidSessions.
     */
    private fun lastWorkoutStart() =
        ProviderFactory.getWatch().fitness().db.getSessions(0, Long.MAX_VALUE).executeAsList().last { it.event == SessionEvent.Start }.timestamp

    // Demo mode turns the user account off; the image preview is an app of watches with a display only.
    private fun openScreen(title: Int, screen: () -> Fragment) {
        // Read again on each tap, so the check follows the current demo mode rather than the mode
        // at composition.
        val demoMode = ProviderFactory.getWatch().watchManager.demoModeProvider.demoMode.value
        // Returns without any message, so tapping the row on a watch without a display does
        // nothing.
        if (title == R.string.image_preview && !ProviderFactory.getWatch().watch.hasDisplay) return
        // Keeps lastWorkoutStart from running when the fitness store has no valid sessions, and
        // the tap then does nothing.
        if (title == R.string.last_workout && !ProviderFactory.getWatch().fitness().hasValidSessions()) return
        // Only the user account row depends on demo mode. For example, with DemoMode.Enabled,
        // tapping it opens the explanation dialog instead of IntroLoginFragment, while every other
        // row opens as usual.
        if (title == R.string.user_account && demoMode is DemoMode.Enabled) {
            requireActivity().showDisabledFunctionalityDescriptionBottomDialog()
        } else {
            // The factory is invoked here, so each tap creates a new fragment instance.
            mainController.gotoNextFragment(screen())
        }
    }

    /**
     * ComposeFragment calls this inside BrandTheme, so MaterialTheme colors come from that theme.
     */
    @Composable
    override fun ComposeContent() {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
            // Column with verticalScroll composes every row at once rather than lazily. The
            // remembered scroll state keeps the position across recompositions.
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // The app name is a plain header and does not respond to taps.
                Text(stringResource(R.string.app_name), Modifier.padding(16.dp))
                // A divider goes above each row, and the divider after the loop separates the last
                // screen from the demo mode row.
                screens.forEach { (title, screen) ->
                    Divider()
                    // clickable comes before padding, so the padded area is part of the tap target
                    // as well as the text.
                    Text(
                        stringResource(title),
                        Modifier.fillMaxWidth().clickable { openScreen(title, screen) }.padding(16.dp),
                    )
                }
                Divider()
                // This row does not go through openScreen, so no title checks apply, and it opens
                // the demo mode dialog on the activity.
                Text(
                    stringResource(R.string.demo_retail_demo_mode),
                    Modifier.fillMaxWidth().clickable { requireActivity().showEnableDemoModeBottomDialog() }.padding(16.dp),
                )
            }
        }
    }
}
