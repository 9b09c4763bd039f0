/*
 * Stores three days of steps in the previous week, opens the steps detail and then its history. It
 * checks that the week's trend card holds the average, 6000, and that its description stays hidden
 * until the card's arrow is tapped.
 */
package com.ixlanor.secondo.screens.workout

import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.waitFor
import com.ixlanor.watch.fitness.ActivityEntry
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import com.ixlanor.watch.utils.none
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StepsHistoryTest {
    /**
     * Order 0 wraps the activity rule at order 1, so onboarding counts as done before MainActivity
     * starts.
     */
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test fun stepsHistoryExpandsLastWeeksTrend() {
        // Entries at noon on the first three days of last week; their average, (4000 + 6000 +
        // 8000) / 3 = 6000, is the value the trend should show.
        val lastWeek = TimePeriod.previousWeek().start
        listOf(4000, 6000, 8000).forEachIndexed { day, steps ->
            ProviderFactory.watch.fitness().db.insertActivity(
                ActivityEntry(HistoryDeviceId.none(), (lastWeek + day.days + 12.hours).toEpochMilliseconds(), null, steps, null, null, null, null, null, null),
            )
        }
        compose.onAllNodesWithText("Steps").onLast().performScrollTo().performClick()
        compose.onAllNodesWithText("History").onLast().performScrollTo().performClick()

        val weekTrend = { compose.activity.findViewById<View>(R.id.trend_week) }
        val description = { weekTrend()?.findViewById<TextView>(R.id.description) }
        // The expected text comes from the app's own string with 6000 filled in, so the check
        // follows the current translation.
        val average = getAppString(Key.health_trends_weekly_step_trend_description, "6000")
        waitFor("the week's trend") { description()?.text == average }
        // Before the tap the description already holds its text but is not shown.
        assertFalse(description()!!.isShown)
        // The arrow is a classic view, so it is clicked on the UI thread.
        compose.runOnUiThread { weekTrend()!!.findViewById<View>(R.id.arrow).performClick() }
        waitFor("the trend expanded") { description()!!.isShown }
    }
}
