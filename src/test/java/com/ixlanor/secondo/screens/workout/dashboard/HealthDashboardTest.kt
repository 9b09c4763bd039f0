/*
 * Stores 4321 steps at noon today and opens the health dashboard. It checks that the daily-goals
 * card shows the count against the goal and opens the daily-goal history, and that the steps card
 * opens the steps detail. Going back from the history returns to the dashboard before the steps
 * card is tapped.
 */
package com.ixlanor.secondo.screens.workout.dashboard

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.datetime.now
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.watch.fitness.ActivityEntry
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.time.Duration.Companion.hours

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HealthDashboardTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Waits up to 10,000 ms for any node whose whole text is this one.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun dashboardShowsTodaysStepsAndOpensTheDailyGoalsAndTheStepsDetail() {
        ProviderFactory.watch.fitness().db.insertActivity(
            ActivityEntry(HistoryDeviceId.none(), (TimePeriod.day(now()).start + 12.hours).toEpochMilliseconds(), null, 4321, null, null, null, null, null, null),
        )
        compose.onNodeWithText("Health").performScrollTo().performClick()

        // The daily-goals card holds the steps against the goal; it opens the daily-goal history.
        waitForText("4321 / 10000")
        compose.onNodeWithText("4321 / 10000").performClick()
        waitForText("Total goals")
        // Back is sent through the dispatcher on the UI thread, and the dashboard is then searched
        // again for the steps card.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

        // The steps card opens the steps' detail.
        waitForText("4321")
        compose.onNodeWithText("4321").performScrollTo().performClick()
        // The steps detail is recognized by its explanatory text.
        waitForText("Your steps are counted by the watch and read each time it connects. Reach your daily goal to stay active.")
    }
}
