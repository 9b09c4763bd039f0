/*
 * Sends the watch a MessagePack map holding two lap records under the stopwatch's number. It then
 * checks that the stopwatch page shows the laps' total. Tapping the total opens the lap list,
 * which must show "Lap 2" with its time.
 */
package com.ixlanor.secondo.behaviour

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.waitFor
import com.ixlanor.stubs.foundStandInWatch
import com.ixlanor.watch.Watch
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.msgpack.core.MessagePack
import org.msgpack.value.ValueFactory.newArray
import org.msgpack.value.ValueFactory.newInteger
import org.msgpack.value.ValueFactory.newMap
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class StopwatchTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    // The laps the watch recorded come to the stopwatch page as its total, and to the lap list.
    @Test fun lapsOfTheWatchAreRecorded() {
        // The watch must be Ready before foundStandInWatch is read and written to.
        waitFor("the watch") { ProviderFactory.getWatch().watch.state.value == Watch.WatchState.Ready }
        val watch = foundStandInWatch!!
        // Two five-integer arrays, each starting with its lap number. If the last four values are
        // read as hours, minutes, seconds and hundredths, the laps are 00:09.54 and 01:00.00.
        // Their total is 01:09.54, the text the page is expected to show.
        val laps = newArray(newArray(listOf(1, 0, 0, 9, 54).map { newInteger(it) }), newArray(listOf(2, 0, 1, 0, 0).map { newInteger(it) }))
        // The map's key is the number the watch gives "stopwatch". use closes the packer after its
        // bytes are taken.
        val bytes = MessagePack.newDefaultBufferPacker().use { it.packValue(newMap(mapOf(newInteger(watch.numberOf("stopwatch")) to laps))); it.toByteArray() }
        // write suspends, so runBlocking holds the test thread until the bytes are written.
        runBlocking { watch.write(bytes) }

        compose.onNodeWithText("Stopwatch").performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("01:09.54").fetchSemanticsNodes().isNotEmpty() }
        // Tapping the total opens the lap list, where lap 2's 01:00.00 is then expected.
        compose.onNodeWithText("01:09.54").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Lap 2").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("01:00.00").assertIsDisplayed()
    }
}
