/*
 * Stores a running session with a pause and five activity records, opens the last workout, shares
 * it with Strava, and checks the laps of the upload this creates. StravaAccount is authorized
 * first, and its upload count is read before sharing, so only the upload made here is checked.
 */
package com.ixlanor.secondo.screens.workout.detail

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.datetime.now
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.watch.account.strava.StravaAccount
import com.ixlanor.watch.fitness.ActivityEntry
import com.ixlanor.watch.fitness.SessionEntry
import com.ixlanor.watch.fitness.SessionEvent
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StravaUploadTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    // A 2.5 km run with a pause goes up as kilometre laps, the last partial, plus a pause lap where a kilometre spans the pause.
    @Test fun workoutUploadsToStravaAsLaps() {
        StravaAccount.authorize()
        val uploads = StravaAccount.uploads.size
        val db = ProviderFactory.watch.fitness().db
        // Two hours back, so the whole 30-minute session lies in the past.
        val start = now() - 2.hours
        listOf(0 to SessionEvent.Start, 10 to SessionEvent.Pause, 15 to SessionEvent.Resume, 30 to SessionEvent.Stop).forEach { (at, event) ->
            db.insertSession(SessionEntry(HistoryDeviceId.none(), (start + at.minutes).toEpochMilliseconds(), event, SessionType.Running, false, 8))
        }
        // 500 m each; the calories tell the records apart.
        listOf(5 to 10, 8 to 20, 20 to 30, 25 to 40, 30 to 50).forEach { (at, kcal) ->
            db.insertActivity(ActivityEntry(HistoryDeviceId.none(), (start + at.minutes).toEpochMilliseconds(), null, null, 600, null, null, null, 500, kcal))
        }
        compose.onNodeWithText("Last workout").performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Share with Strava").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Share with Strava").performScrollTo().performClick()
        compose.waitForIdle()

        // Exactly one new upload came from the share.
        assertEquals(uploads + 1, StravaAccount.uploads.size)
        // Laps 0-8, pause 10-15, 8-25 (its kilometre spans the pause), 25-30 min; a record on a lap's end counts in both laps.
        val laps = StravaAccount.uploads.last()
        assertEquals(listOf(8, 5, 17, 5).map { it.minutes }, laps.map { it.duration })
        // Calories add up the records in each lap: 10 + 20 in the first lap, 20 + 30 + 40 in the
        // third because the record at 8 minutes counts in both laps, and 40 + 50 in the last. The
        // pause lap has no distance and no calories.
        assertEquals(listOf(1000.0 to 30, 0.0 to 0, 1000.0 to 90, 500.0 to 90), laps.map { it.distanceMeters to it.calories })
    }
}
