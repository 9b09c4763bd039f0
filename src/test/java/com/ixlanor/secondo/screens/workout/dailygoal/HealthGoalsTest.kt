/*
 * Stores steps for today and for one month earlier, then walks the daily-goals calendar: this
 * month with today's card, the previous month, and the year tab. Month names are formatted with
 * the locale that the app's config provides, so the expected texts match the screen. Each check
 * waits up to ten seconds for its text.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.datetime.now
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.watch.AndroidDateFormatter
import com.ixlanor.watch.fitness.ActivityEntry
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.time.Duration.Companion.hours

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HealthGoalsTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Places one entry at noon of the given day, so it lands well inside that day.
     */
    private fun storeSteps(day: Instant, steps: Int) = ProviderFactory.watch.fitness().db.insertActivity(
        ActivityEntry(HistoryDeviceId.none(), (TimePeriod.day(day).start + 12.hours).toEpochMilliseconds(), null, steps, null, null, null, null, null, null),
    )

    /**
     * Waits up to 10,000 ms for any node whose whole text is this one.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun dailyGoalCalendarSwitchesMonthAndYearAndOpensADaysCard() {
        val zone = TimeZone.currentSystemDefault()
        // Steps stored here give the previous month data, which lets the calendar go back to it.
        val lastMonth = now().minus(1, DateTimeUnit.MONTH, zone)
        storeSteps(now(), 4321)
        storeSteps(lastMonth, 1234)
        val locale = ProviderFactory.createConfigProvider().translationCompatibleLocale
        val monthName = { instant: Instant -> AndroidDateFormatter("LLLL", locale).format(instant.toEpochMilliseconds()) }
        compose.onNodeWithText("Daily goals").performScrollTo().performClick()

        // This month's days; today's cell opens its card with the steps against the goal.
        waitForText(monthName(now()))
        // Today's day of the month as plain text, which is the label of today's cell.
        val today = now().toLocalDateTime(zone).dayOfMonth.toString()
        waitForText(today)
        compose.onNodeWithText(today).performClick()
        waitForText("4321")
        // The goal follows the count as a separate text, with a leading space and a slash.
        compose.onNodeWithText(" / 10000").assertExists()

        // Steps stored last month let the calendar go back to it.
        compose.onNodeWithContentDescription("Go to previous date").performClick()
        waitForText(monthName(lastMonth))
        // Once the calendar shows last month, today's count is no longer on screen.
        compose.onNodeWithText("4321").assertDoesNotExist()

        // The year tab shows the year's months, with their average goals.
        compose.onNodeWithText("Year").performClick()
        waitForText("Average goals")
        waitForText(AndroidDateFormatter("MMM", locale).format(now().toEpochMilliseconds()))
        // The year of last month, which is the previous year when the test runs in January.
        compose.onNodeWithText(lastMonth.toLocalDateTime(zone).year.toString()).assertExists()
    }
}
