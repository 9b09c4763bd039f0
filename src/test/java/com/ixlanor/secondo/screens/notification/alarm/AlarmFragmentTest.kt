/*
 * Covers the silent alarms screen. Each test seeds the watch manager with alarms, opens the screen
 * from the main list and drives the platform TimePickerDialog, which it gets through Robolectric's
 * ShadowDialog. The dialog is changed and confirmed on the UI thread. The test then polls with
 * waitFor, because saving goes through the watch's sync and the list only updates afterwards.
 * Last, it checks both the on-screen text and the watch manager's alarm list.
 */
package com.ixlanor.secondo.screens.notification.alarm

import com.ixlanor.secondo.OnboardingDone
import android.app.TimePickerDialog
import android.content.DialogInterface
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.waitFor
import com.ixlanor.watch.device.HybridAlarm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
// Tall enough for the status card the main screen may show above the screens.
@Config(qualifiers = "h800dp")
class AlarmFragmentTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    // A tapped alarm gets the time picked in the dialog and keeps its days; the watch's alarms are saved.
    @Test fun editingAnAlarmTimeSavesIt() {
        val watchManager = ProviderFactory.getWatch().watchManager
        // The alarms are set before the screen opens, so the list is built from these two.
        // runBlocking is needed because setAlarms is a suspend call.
        runBlocking { watchManager.setAlarms(listOf(HybridAlarm(7, 30, 0b1100000), HybridAlarm(22, 0, 127))) }
        compose.onNodeWithText("Silent alarms").performScrollTo().performClick()
        // This row belongs to the second seeded alarm; finding it shows the list was loaded from
        // the seeded alarms.
        compose.onNodeWithText("Every day").assertExists()
        compose.onNodeWithText("07:30").performScrollTo().performClick()
        compose.waitForIdle()

        // This is the latest dialog shown, opened by tapping the 07:30 row. The cast fails the
        // test if some other kind of dialog came up last.
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        compose.activity.runOnUiThread {
            // updateTime sets the picker as a user would; the positive button then confirms it,
            // which starts the save.
            picker.updateTime(8, 15)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Saving waits for the watch's sync; the list follows.
        waitFor("the new time in the list") { compose.onAllNodesWithText("08:15").fetchSemanticsNodes().isNotEmpty() }
        // Only hour and minute change: 7:30 becomes 8:15, the days value 0b1100000 is unchanged,
        // and the alarm stays first in the list.
        assertEquals(HybridAlarm(8, 15, 0b1100000), watchManager.alarms.first())
        compose.onNodeWithText("Weekends").assertExists()
    }

    // The add button puts a new every-day alarm at the picked time after the others.
    @Test fun addingAnAlarmAppendsIt() {
        val watchManager = ProviderFactory.getWatch().watchManager
        runBlocking { watchManager.setAlarms(listOf(HybridAlarm(7, 30, 0b1100000))) }
        compose.onNodeWithText("Silent alarms").performScrollTo().performClick()
        compose.onNodeWithText("Add alarm", ignoreCase = true).performScrollTo().performClick()
        compose.waitForIdle()

        // This dialog was opened by the add button, not by an existing row.
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        compose.activity.runOnUiThread {
            picker.updateTime(6, 45)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        waitFor("the new alarm in the list") { compose.onAllNodesWithText("06:45").fetchSemanticsNodes().isNotEmpty() }
        // The new alarm is appended, not sorted by time: 06:45 is earlier than 07:30 yet comes
        // second, and it carries days 127.
        assertEquals(listOf(HybridAlarm(7, 30, 0b1100000), HybridAlarm(6, 45, 127)), watchManager.alarms)
    }
}
