package com.ixlanor.secondo.behaviour

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import com.ixlanor.info.dekHash
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.counter.CounterProvider
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.waitFor
import com.ixlanor.stubs.foundStandInWatch
import com.ixlanor.watch.Watch
import com.ixlanor.watch.behaviour.worldtime.WorldTime
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.DateFormat
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class BehaviourScreensTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun open(entry: String) = compose.onNodeWithText(entry).performScrollTo().performClick()

    private fun waitForText(text: String) =
        waitFor(text) {
            compose.waitForIdle()
            compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
        }

    private fun back() {
        compose.activity.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    // Each watch-face and pusher behaviour's page opens from the menu and shows its state: today's date and
    // day, the steps page's activity state, the second time's clock, the find-phone sound.
    @Test fun detailScreensShowTheirState() {
        val locale = Locale.getDefault()
        val pages = listOf(
            "Day of week" to LocalDate.now().dayOfWeek.getDisplayName(TextStyle.SHORT, locale),
            "Date" to "Today is " + DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(System.currentTimeMillis()),
            "Watch battery" to "how much battery it has left",
            "Daily hundred" to "Step counting needs the activity tracking turned on",
            "Second time" to "Time in ",
            "Music" to "Control the music playing",
            "Find phone" to "Ringtone",
            "IFTTT" to "Trigger your IFTTT applets",
        )
        pages.forEach { (entry, state) ->
            open(entry)
            waitForText(state)
            back()
        }
    }

    // A city picked on the world time page is kept, and the page shows it when it opens again.
    @Test fun worldTimeZonePickedIsKept() {
        open("World time")
        compose.onAllNodes(hasScrollAction()).onLast().performScrollToNode(hasText("Tokyo"))
        compose.onNodeWithText("Tokyo").performClick()
        waitFor("the picked zone kept") { (BehaviourPlugins.get("world_time").behaviour as WorldTime).timeZone.id == "Asia/Tokyo" }
        back()
        open("World time")
        waitForText("Tokyo  ")
    }

    private fun pusherCodes() = foundStandInWatch?.written("comp_def")?.asArrayValue()?.list()?.map { it.asIntegerValue().asInt() }

    // A press of the stand-in watch's pusher runs the behaviour put on it from the pushers screen.
    @Test fun pressOnTheWatchReachesTheBehaviourOnThePusher() {
        waitFor("the watch") { ProviderFactory.getWatch().watch.state.value == Watch.WatchState.Ready }
        open("Pushers")
        // The counter is the first behaviour listed below the pushers.
        compose.onAllNodesWithText("Top pusher")[1].performClick()
        waitFor("the pushers written") { pusherCodes()?.first() == "Counter".dekHash().toInt() }
        val before = CounterProvider.count
        // The press reaches the app on its main thread, which waitFor runs.
        thread { runBlocking { foundStandInWatch!!.pressPusher(0, presses = 2) } }
        waitFor("the count") { CounterProvider.count == before + 2 }
    }
}
