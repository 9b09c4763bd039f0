/*
 * Seeds the fitness database with one running session and two activity samples, opens the workout
 * from the "Last workout" entry of MainActivity, checks the figures the detail screen derives,
 * then deletes the workout through its confirmation dialog. The session rows mark start, pause,
 * resume and stop at 0, 10, 15 and 25 minutes, so the screen should show 25:00 overall and 20:00
 * moving. The deletion is checked in the database and the fitness provider, not on screen.
 */
package com.ixlanor.secondo.screens.workout.detail

import android.widget.Button
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.datetime.now
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.watch.fitness.ActivityEntry
import com.ixlanor.watch.fitness.SessionEntry
import com.ixlanor.watch.fitness.SessionEvent
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WorkoutDetailTest {
    /**
     * Order 0 makes this the outer rule, so its setup runs before the compose rule launches
     * MainActivity.
     */
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Polls the semantics tree for up to 10 seconds; onAllNodesWithText gives an empty list
     * instead of failing while the screen is still loading.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun storedWorkoutOpensInDetailAndIsDeleted() {
        val db = ProviderFactory.watch.fitness().db
        val start = now() - 2.hours
        // Every row shares the same start, device id, type and trailing values; only the offset
        // and the event differ.
        val session = { at: kotlin.time.Duration, event: SessionEvent ->
            db.insertSession(SessionEntry(HistoryDeviceId.none(), (start + at).toEpochMilliseconds(), event, SessionType.Running, false, 7))
        }
        session(0.minutes, SessionEvent.Start)
        session(10.minutes, SessionEvent.Pause)
        session(15.minutes, SessionEvent.Resume)
        session(25.minutes, SessionEvent.Stop)
        // Two kilometres and 2500 steps while it ran.
        listOf(5.minutes, 20.minutes).forEach {
            db.insertActivity(ActivityEntry(HistoryDeviceId.none(), (start + it).toEpochMilliseconds(), null, null, 1250, null, null, null, 1000, 60))
        }
        compose.onNodeWithText("Last workout").performScrollTo().performClick()

        // Moving time leaves out the pause; the pace is per kilometre of it.
        waitForText("Moving time")
        // Moving time is 10 minutes before the pause plus 10 minutes after the resume.
        compose.onNodeWithText("20:00").assertExists()
        compose.onNodeWithText("25:00").assertExists()
        compose.onNodeWithText("2.00 km").assertExists()
        compose.onNodeWithText("2500").assertExists()
        // 20 moving minutes over 2.00 km gives 10:00 per km.
        compose.onNodeWithText("10:00 / km").assertExists()

        compose.onNodeWithText("Delete workout").performScrollTo().performClick()
        // Lets the click settle so the dialog exists before it is looked up.
        compose.waitForIdle()
        // Confirms through the primary button of the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_primary).performClick()
        // Waits on the database over the widest time range, 0 to Long.MAX_VALUE, because the
        // deletion can finish after the click returns.
        compose.waitUntil(10_000) { db.getSessions(0, Long.MAX_VALUE).executeAsList().isEmpty() }
        assertFalse(ProviderFactory.watch.fitness().hasValidSessions())
    }
}
