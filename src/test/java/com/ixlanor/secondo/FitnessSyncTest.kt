/*
 * Fills standInFitnessRecords with timestamped metric maps and then connects a display watch to
 * the launched app. The maps cover a workout three days ago, a heart-rate reading, calories and
 * three sleep states in the latest night. The test waits until the records are stored, checks the
 * current-metrics write, and opens each health screen for its figures. A second connect then has
 * to add only the newer reading.
 */
package com.ixlanor.secondo

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.ixlanor.datetime.now
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.stubs.foundStandInWatch
import com.ixlanor.stubs.standInDisplayWatch
import com.ixlanor.stubs.standInFitnessRecords
import com.ixlanor.watch.fitness.Bedtime
import com.ixlanor.watch.fitness.sleep.SleepTimePeriod
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes

/** The records of a display watch reach the health screens through the app's own sync. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class FitnessSyncTest {
    @get:Rule val compose = createEmptyComposeRule()
    private var scenario: ActivityScenario<MainActivity>? = null
    /**
     * The getter reads the provider's database each time it is used.
     */
    private val db get() = ProviderFactory.watch.fitness().db

    /**
     * The display-watch flag and the records are shared by all tests, so they are reset here.
     */
    @After fun close() {
        scenario?.close()
        standInDisplayWatch = false
        standInFitnessRecords.clear()
    }

    /**
     * Waits until any node shows the text.
     */
    private fun shows(text: String) = waitFor("\"$text\" shown") { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The last node with the label is used, scrolled into view and clicked.
     */
    private fun open(label: String) = compose.onAllNodesWithText(label).onLast().performScrollTo().performClick()

    private fun back() = scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** The stored heart-rate readings, sleep states and workout events. */
    private fun counts() = listOf(db.getHeartrateEntries(0, Long.MAX_VALUE), db.getSleepEntries(0, Long.MAX_VALUE), db.getSessions(0, Long.MAX_VALUE))
        .map { it.executeAsList().size }

    @Test fun recordsOfTheDisplayWatchShowOnTheHealthScreens() {
        // fromInstant gives null outside a night, and then the night before is used.
        val night = SleepTimePeriod.fromInstant(now(), Bedtime.defaultBedtime()) ?: SleepTimePeriod.fromInstant(now() - 1.days, Bedtime.defaultBedtime())!!
        val workout = now() - 3.days
        // Builds one record: epoch milliseconds at an offset from the workout start, paired with
        // its metrics.
        val at = { after: Duration, metrics: Map<String, Any> -> (workout + after).toEpochMilliseconds() to metrics }
        standInDisplayWatch = true
        standInFitnessRecords += listOf(
            at(0.minutes, mapOf("session_event" to 0, "session_type" to 1, "session_id" to 7)),
            at(5.minutes, mapOf("run_steps" to 1250, "distance" to 1000, "energy_expenditure" to 60)),
            at(20.minutes, mapOf("run_steps" to 1250, "distance" to 1000, "energy_expenditure" to 60)),
            at(25.minutes, mapOf("session_event" to 1, "session_type" to 1, "session_id" to 7)),
            (now() - 10.minutes).toEpochMilliseconds() to mapOf("heartrate" to listOf(72, 4), "heartrate_low" to listOf(58, 0), "heartrate_high" to listOf(95, 0)),
            (now() - 5.minutes).toEpochMilliseconds() to mapOf("energy_expenditure" to 250),
        ) + listOf(10 to 1, 70 to 2, 130 to 0).map { (minutes, state) -> (night.start + minutes.minutes).toEpochMilliseconds() to mapOf("sleep_state" to state) }
        skipOnboarding()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        connectDisplayWatch()
        // The stored counts are one heart-rate reading, three sleep states and two session events,
        // a start and an end.
        waitFor("the records stored") { counts() == listOf(1, 3, 2) }
        // The watch starts its display from today's totals, keyed by its metric map.
        val steps = foundStandInWatch!!.numberOf("steps")
        // Only the steps key is written.
        assertEquals(listOf(steps), foundStandInWatch!!.written("fitness_current_metrics")!!.asMapValue().keySet().map { it.asIntegerValue().asInt() })

        open("Heart rate")
        // These are the high and low readings of the single heart-rate record.
        shows("95")
        shows("58")
        back()
        open("Sleep")
        shows("Total sleep")
        // Sleep starts at minute 10 and ends when the awake state comes at minute 130. That is 120
        // minutes, shown as "2h 0m".
        shows("2h 0m")
        back()
        open("Calories")
        shows("250")
        back()
        open("Last workout")
        // The start and end events are 25 minutes apart, shown by clock as "25:00".
        shows("25:00")
        // Two entries of 1000 m make 2.00 km.
        shows("2.00 km")
        // Two entries of 1250 run steps make 2500.
        shows("2500")

        // A second connect reads only what the watch recorded since.
        standInFitnessRecords += (standInFitnessRecords.maxOf { it.first } + 60_000) to mapOf("heartrate" to listOf(80, 3))
        runBlocking { ProviderFactory.getWatch().connect() }
        // Only the heart-rate count grows, so the records read earlier are not stored twice.
        waitFor("the new reading stored") { counts()[0] == 2 }
        assertEquals(listOf(2, 3, 2), counts())
    }
}
