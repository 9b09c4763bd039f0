/*
 * Checks the steps, heart-rate, sleep and calories screens against data in the fitness database.
 * The data comes either from the watch's step report or from rows inserted directly while a screen
 * is open. Each test launches MainActivity through start(), opens a screen by its menu label, and
 * waits for texts or for charts read off the ChartView instances in the view tree. The heart-rate,
 * sleep and calories tests first check the empty state, then insert a row and wait for the open
 * screen to show it, so those screens must follow the database instead of reading it once. The
 * after hook closes the activity and clears the steps map.
 */
package com.ixlanor.secondo.screens.workout

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.ixlanor.datetime.now
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.skipOnboarding
import com.ixlanor.secondo.waitFor
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.stubs.standInStepsByDay
import com.ixlanor.watch.Watch
import com.ixlanor.watch.fitness.ActivityEntry
import com.ixlanor.watch.fitness.Bedtime
import com.ixlanor.watch.fitness.HeartrateEntry
import com.ixlanor.watch.fitness.SleepEntry
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.shiftForPostCalculatedData
import com.ixlanor.watch.fitness.sleep.SleepTimePeriod
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.Chart
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.workout.SleepType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes

/** The health screens, opened from the menu, on the fitness data that the app stored. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class HealthDetailTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Null until start(), so close() has nothing to close when a test fails before launching.
     */
    private var scenario: ActivityScenario<MainActivity>? = null
    private val db get() = ProviderFactory.watch.fitness().db
    private val watchId = HistoryDeviceId("test")

    @After fun close() {
        scenario?.close()
        standInStepsByDay.clear()
    }

    private fun start() {
        skipOnboarding()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * onLast picks the last match when a label is on more than one node, and scrolling first
     * brings that node on screen before the click.
     */
    private fun open(label: String) = compose.onAllNodesWithText(label).onLast().performScrollTo().performClick()

    /**
     * Matches the whole text of a node, not a substring, and fails through waitFor if no node ever
     * shows it.
     */
    private fun shows(text: String) = waitFor("\"$text\" shown") { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Collects the chart of each ChartView found by walking the whole view tree from the decor
     * view; ChartViews whose chart is null are skipped.
     */
    private fun charts(): List<Chart> {
        // Lets Compose draw what the flows gave: the charts are read off the views, which only a new frame updates.
        compose.waitForIdle()
        val found = mutableListOf<Chart>()
        fun visit(view: View) {
            if (view is ChartView) view.chart?.let { found += it }
            if (view is ViewGroup) (0 until view.childCount).forEach { visit(view.getChildAt(it)) }
        }
        scenario!!.onActivity { visit(it.window.decorView) }
        return found
    }

    /**
     * Like open, but without scrolling, for tabs that are already on screen.
     */
    private fun tap(label: String) = compose.onAllNodesWithText(label).onLast().performClick()

    @Test fun stepsOfTheWatchShowOnTheStepsDetailAndTheActivityScreen() {
        // Today's count is set before the activity starts, so the watch has it to report on its
        // next connect.
        standInStepsByDay[LocalDate.now()] = 5200
        start()
        // The app connects as it is created, maybe before the steps above: the watch connects again to report them.
        runBlocking { ProviderFactory.getWatch().connect() }
        waitFor("the watch") { ProviderFactory.getWatch().watch.state.value == Watch.WatchState.Ready }
        // The database is summed over this shifted day. Waiting until the stored sum is 5200 keeps
        // the screen checks from racing the sync.
        val today = TimePeriod.day().shiftForPostCalculatedData()
        waitFor("today's steps stored") { db.getSumSteps(today.startTs, today.endTs).executeAsOne() == 5200L }
        open("Steps")
        shows("5200")
        // The goal, 10000, shows next to the count on the detail.
        shows("10000")
        // Each bar's value is one day's steps; the cast assumes these charts hold only bar
        // entries.
        waitFor("the last week's chart") { charts().any { chart -> chart.data.any { (it as BarEntry).value == 5200 } } }

        // The activity screen (menu): today's steps against the goal, and a chart per period.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        open("Activity")
        shows("5,200")
        shows("/ 10,000")
        // Seven bars, one for each day of the week, and one of them holds today's 5200.
        waitFor("the week's chart") { charts().any { chart -> chart.data.size == 7 && chart.data.any { (it as BarEntry).value == 5200 } } }
        tap("YEAR")
        shows("Average steps")
    }

    @Test fun heartRateDetailShowsTheStoredReadingsOrNone() {
        start()
        open("Heart rate")
        shows("High:")
        shows("—")
        // Three charts, all showing their no-data text; charts() is called twice here, and each
        // call waits for idle first.
        waitFor("no readings drawn") { charts().size == 3 && charts().all { it.showNoDataText } }
        // One reading from ten minutes ago. The 95 and 58 expected below are this row's last two
        // numbers.
        db.insertHeartrate(HeartrateEntry(watchId, (now() - 10.minutes).toEpochMilliseconds(), 72, 0, 58, 95))
        shows("95")
        shows("58")
        waitFor("the charts drawn") { charts().count { !it.showNoDataText } == 3 }
    }

    @Test fun sleepDetailShowsLastNightOrAnEmptyCard() {
        start()
        open("Sleep")
        waitFor("the empty history") { charts().singleOrNull()?.showNoDataText == true }
        assertTrue(compose.onAllNodesWithText("Total sleep").fetchSemanticsNodes().isEmpty())
        // fromInstant may give null for now; then the period starting a day earlier is used, and
        // the !! requires that one to exist.
        val night = SleepTimePeriod.fromInstant(now(), Bedtime.defaultBedtime()) ?: SleepTimePeriod.fromInstant(now() - 1.days, Bedtime.defaultBedtime())!!
        // If each entry lasts until the next, light sleep runs 60 minutes and deep sleep 60 until
        // the awake entry. That gives the 2h 0m total and the 50% expected below.
        listOf(10 to SleepType.Light, 70 to SleepType.Deep, 130 to SleepType.Awake).forEach { (minutes, type) ->
            db.insertSleep(SleepEntry(watchId, (night.start + minutes.minutes).toEpochMilliseconds(), type))
        }
        shows("Total sleep")
        shows("2h 0m")
        shows("50%")
    }

    @Test fun caloriesDetailShowsTheStoredCaloriesOrNone() {
        start()
        open("Calories")
        // Two charts, both empty, before any activity row exists.
        waitFor("no calories") { charts().size == 2 && charts().all { it.showNoDataText } }
        // Only the last argument, the calories, is set to a non-zero value; 250 must then show as
        // a number and as a bar.
        db.insertActivity(ActivityEntry(watchId, (now() - 5.minutes).toEpochMilliseconds(), 0, null, null, null, null, null, null, 250))
        shows("250")
        waitFor("the last week's chart") { charts().any { chart -> !chart.showNoDataText && chart.data.any { (it as BarEntry).value == 250 } } }
    }
}
