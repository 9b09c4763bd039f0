/*
 * Checks that putting a behaviour on the bottom pusher reaches the watch, and that the behaviour's
 * row opens its page. The test waits for the watch to be Ready before any navigation. It then
 * polls the value written under "comp_def" on foundStandInWatch until it matches, and reads the
 * stored behaviour back through getBehaviour.
 */
package com.ixlanor.secondo.screens.pushers

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.info.dekHash
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.waitFor
import com.ixlanor.stubs.foundStandInWatch
import com.ixlanor.watch.Slot
import com.ixlanor.watch.Watch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class PushersTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Returns null when no watch was found or nothing was written under "comp_def". Otherwise each
     * array element is read as an Int.
     */
    private fun pushersOnTheWatch() = foundStandInWatch?.written("comp_def")?.asArrayValue()?.list()?.map { it.asIntegerValue().asInt() }

    // A behaviour put on a pusher from the pushers screen is kept and written to the watch; tapping it opens its page.
    // The last of the behaviours listed is the camera.
    @Test fun behaviourPutOnAPusherIsWrittenToTheWatch() {
        // The test waits for this before navigating, so the write below goes to a ready watch.
        waitFor("the watch") { ProviderFactory.getWatch().watch.state.value == Watch.WatchState.Ready }
        compose.onNodeWithText("Pushers").performScrollTo().performClick()
        // Several nodes carry this text; the last one is tapped.
        compose.onAllNodesWithText("Bottom pusher").onLast().performScrollTo().performClick()
        // The expected list holds 0 in the first place and the dekHash of "Camera", as an Int, in
        // the second.
        waitFor("the pushers written") { pushersOnTheWatch() == listOf(0, "Camera".dekHash().toInt()) }
        assertEquals("Camera", ProviderFactory.getWatch().getBehaviour(Slot.BottomPusher)?.type)

        // Several nodes read Camera; the first one is tapped to open the behaviour's page.
        compose.onAllNodesWithText("Camera").onFirst().performScrollTo().performClick()
        val page = "Use your watch as a remote shutter for the phone's camera."
        // waitUntil allows up to 5000 ms for the page to be composed, so assertIsDisplayed then
        // runs on a node known to exist.
        compose.waitUntil(5_000) { compose.onAllNodesWithText(page).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(page).assertIsDisplayed()
    }
}
