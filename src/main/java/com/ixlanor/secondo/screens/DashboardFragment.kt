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
import com.ixlanor.secondo.behaviour.counter.CounterFragment
import com.ixlanor.secondo.behaviour.dice.DiceFragment
import com.ixlanor.secondo.behaviour.habittracker.HabitTrackerFragment
import com.ixlanor.secondo.behaviour.phonebattery.PhoneBatteryFragment
import com.ixlanor.secondo.behaviour.timer.TimerFragment
import com.ixlanor.secondo.behaviour.webhook.WebhookFragment
import com.ixlanor.secondo.screens.debugsettings.DebugPrivacyPolicyFragment
import com.ixlanor.secondo.screens.debugsettings.DebugWhatsNewBadgesFragment
import com.ixlanor.secondo.screens.notification.AllCallsFragment
import com.ixlanor.secondo.screens.notification.AllMessagesFragment
import com.ixlanor.secondo.screens.notification.CalendarFragment
import com.ixlanor.secondo.screens.notification.alarm.AlarmFragment
import com.ixlanor.secondo.screens.notification.magicword.MagicWordFragment
import com.ixlanor.secondo.screens.settings.displaynotifications.AppsNotificationsFragment
import com.ixlanor.secondo.screens.settings.login.IntroLoginFragment
import com.ixlanor.watch.Slot

/** The root screen: a menu that opens the app's screens. */
class DashboardFragment : ComposeFragment() {
    override val name: String
        get() = "Dashboard"

    private val screens: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.all_calls to ::AllCallsFragment,
        R.string.all_texts to ::AllMessagesFragment,
        R.string.calendars to ::CalendarFragment,
        R.string.silentalarm_title to ::AlarmFragment,
        R.string.debug_privacy_policy to ::DebugPrivacyPolicyFragment,
        R.string.debug_whats_new_badges to ::DebugWhatsNewBadgesFragment,
        R.string.user_account to ::IntroLoginFragment,
        R.string.behaviour_name_counter to { CounterFragment.newInstance(Slot.TopPusher) },
        R.string.behaviour_name_dice to { DiceFragment.newInstance(Slot.TopPusher) },
        R.string.behaviour_name_phone_battery to ::PhoneBatteryFragment,
        R.string.timer_title to { TimerFragment.newInstance(Slot.MainComplication) },
        R.string.behaviour_name_webhook to ::WebhookFragment,
        R.string.behaviour_name_habit_tracker to ::HabitTrackerFragment,
        R.string.nft_magic_word_title to ::MagicWordFragment,
        R.string.apps to ::AppsNotificationsFragment,
    )

    @Composable
    override fun ComposeContent() {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                Text(stringResource(R.string.app_name), Modifier.padding(16.dp))
                screens.forEach { (title, screen) ->
                    Divider()
                    Text(
                        stringResource(title),
                        Modifier.fillMaxWidth().clickable { mainController.gotoNextFragment(screen()) }.padding(16.dp),
                    )
                }
            }
        }
    }
}
