/*
 * Checks that daily step counts seeded in standInStepsByDay end up summed in the fitness database
 * once the app shows the watch as ready. The test seeds two days, starts MainActivity through
 * startReady, connects again, then polls stepsOn per day until each sum matches. close runs after
 * every test and clears the shared map, so no counts leak into later tests.
 */
package com.ixlanor.secondo

import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.stubs.standInStepsByDay
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.shiftForPostCalculatedData
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import com.ixlanor.datetime.now
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** The fitness data the stand-in watch reports, as the app stores it when the watch is ready. */
@RunWith(RobolectricTestRunner::class)
class FitnessTest {
    /**
     * Set by startReady, so close can shut the activity even when a test fails midway.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @After fun close() {
        scenario?.close()
        standInStepsByDay.clear()
    }

    /**
     * Queries with the period shifted by shiftForPostCalculatedData, so the sum covers the
     * timestamps the steps are stored under; the Long sum is narrowed to Int to compare with the
     * seeded counts.
     */
    private fun stepsOn(period: TimePeriod): Int {
        val shifted = period.shiftForPostCalculatedData()
        return ProviderFactory.watch.fitness().db.getSumSteps(shifted.startTs, shifted.endTs).executeAsOne().toInt()
    }

    private fun startReady() {
        skipOnboarding()
        val scenario = ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
        // The text is read on the UI thread on each poll, and only the exact string Watch: Ready
        // ends the wait.
        waitFor("Ready") { var text = ""; scenario.onActivity { text = it.findViewById<TextView>(R.id.watch_state)!!.text.toString() }; text == "Watch: Ready" }
    }

    @Test fun stepsOfTheWatchReachTheDatabase() {
        standInStepsByDay[LocalDate.now()] = 5200
        standInStepsByDay[LocalDate.now().minusDays(1)] = 3000
        startReady()
        // The app connects as it is created, maybe before the steps above: the watch connects again to report them.
        runBlocking { ProviderFactory.getWatch().connect() }
        // Built from now() minus one day in the system zone, the same day as
        // LocalDate.now().minusDays(1) above.
        val yesterday = TimePeriod.day(now().minus(1, DateTimeUnit.DAY, TimeZone.currentSystemDefault()))
        waitFor("today's steps stored") { stepsOn(TimePeriod.day()) == 5200 }
        waitFor("yesterday's steps stored") { stepsOn(yesterday) == 3000 }
    }
}
