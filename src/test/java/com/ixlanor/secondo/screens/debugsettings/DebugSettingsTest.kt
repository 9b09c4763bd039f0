/*
 * Holds the openDebugEntry helper used by the debug-screen tests, plus tests of the debug settings
 * screen itself. Most tests wait for the current watch to report Ready, then go through Settings
 * and Debug settings. They check what reaches the watch object from foundStandInWatch: a test
 * notification and a colour pair. They also check the state and build info the screen shows, and a
 * switch kept in DebugStorage.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.waitFor
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.stubs.foundStandInWatch
import com.ixlanor.watch.Watch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Opens a debug screen from the menu, through settings and debug settings. */
internal fun AndroidComposeTestRule<*, MainActivity>.openDebugEntry(title: String) {
    onNodeWithText("Settings").performScrollTo().performClick()
    onNodeWithText("Debug settings").performClick()
    // The debug list is scrolled to the entry first, since an item far down a lazy list may not be
    // composed until it nears the viewport.
    onNode(hasScrollToIndexAction()).performScrollToNode(hasText(title))
    onNodeWithText(title).performClick()
    // Waits for the opened screen to settle so callers can query it right away.
    waitForIdle()
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class DebugSettingsTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun waitUntilReady() =
        compose.waitUntil(10_000) { ProviderFactory.getWatch().watchManager.currentWatch.state.value == Watch.WatchState.Ready }

    @Test fun showsTheStandInWatchStateAndSendsATestNotification() {
        waitUntilReady()
        compose.onNodeWithText("Settings").performScrollTo().performClick()
        compose.onNodeWithText("Debug settings").performClick()
        compose.onNodeWithText("Ready").assertExists()
        compose.onNodeWithText("CONNECTED").assertExists()
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Read build info"))
        // The build info comes from the watch after the entry is reached, so its text is waited
        // for rather than asserted at once.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("1.0.0 (0a1b2c)")).fetchSemanticsNodes().isNotEmpty() }

        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Send test notification"))
        compose.onNodeWithText("Send test notification").performClick()
        compose.waitUntil(5_000) { foundStandInWatch!!.written("new_notif") != null }
        // Index 1 of the new_notif array is the notification title.
        val notification = foundStandInWatch!!.written("new_notif")!!.asArrayValue().list()
        assertEquals("Test", notification[1].asStringValue().asString())
    }

    // The switch that the support tickets read: on, tickets go to the support service's development environment.
    @Test fun customerSupportDevEnvironmentSwitchIsKept() {
        compose.openDebugEntry("Customer support dev environment")
        // Clicking the entry is expected to turn the switch on, and the stored value is read back
        // through the activity.
        assertTrue(DebugStorage.getCustomerSupportDevEnvironment(compose.activity))
    }

    // A theme added and given a primary colour is sent to the watch: primary over background.
    @Test fun aThemeColourChangedIsWrittenToTheWatch() {
        waitUntilReady()
        compose.openDebugEntry("Watch theme")
        compose.onNodeWithText("Add theme", ignoreCase = true).performClick()
        compose.onNodeWithText("Theme 1").performClick()
        compose.onNodeWithText("Primary").performClick()
        // The hex code is typed into the colour field and then committed with the IME action
        // below.
        compose.onNode(hasSetTextAction()).performTextReplacement("#FF0000")
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.onNodeWithText("Send to watch!").performClick()

        // The send ends with its toast; the screen closes only after it.
        waitFor("the send's toast") { ShadowToast.getTextOfLatestToast() == "Theme sent" }
        val colours = foundStandInWatch!!.written("disp_color")!!.asArrayValue().list().map { it.asIntegerValue().asInt() }
        // The values are 32-bit ARGB, so #FF0000 becomes 0xFFFF0000 with full alpha, and the
        // second value is opaque black. Both literals exceed Int's range, so Kotlin types them as
        // Long, and toInt wraps them to the negative Ints the message holds.
        assertEquals(listOf(0xFFFF0000.toInt(), 0xFF000000.toInt()), colours)
    }
}
