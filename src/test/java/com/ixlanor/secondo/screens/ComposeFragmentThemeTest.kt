/*
 * Opens a small ComposeFragment subclass through MainActivity and checks that its content is
 * composed inside the app's brand theme. The fragment stores the MaterialTheme colours it sees and
 * counts clicks in companion fields. The test reads those fields after the fragment has composed
 * and its button has been pressed.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.secondo.OnboardingDone
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.notification.NotificationPlainScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Hosts the info page the way the app's notification fragments do. */
class PlainInfoFragment : ComposeFragment() {
    override val name: String get() = "AllCallsFragment"

    @Composable
    override fun ComposeContent() {
        // Captured during composition, so the value is set only once the fragment has been
        // composed; the test waits for idle before reading it.
        colors = MaterialTheme.colors
        NotificationPlainScreen(
            R.drawable.ic_notification_category_alarm, "All calls", "Calls show on the watch",
            clickText = "Open settings", onBackClick = { mainController.goBack() }, onClick = { clicks++ },
        )
    }

    companion object {
        var colors: Colors? = null
        /**
         * Companion state outlives the fragment instance, so the test reads the count without
         * keeping a reference to the fragment.
         */
        var clicks = 0
    }
}

@RunWith(RobolectricTestRunner::class)
// Tall enough for the status card the main screen shows here (Bluetooth is off) above the screens.
@Config(qualifiers = "h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComposeFragmentThemeTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun screenOpenedFromTheMenuHostRunsInTheBrandTheme() {
        // Fragment transactions run on the UI thread, and waitForIdle lets the new fragment
        // compose before anything is checked.
        compose.runOnUiThread { compose.activity.gotoNextFragment(PlainInfoFragment(), false) }
        compose.waitForIdle()

        compose.onNodeWithText("Calls show on the watch").assertExists()
        // Two of the captured colours are compared with the theme provider's colours.
        assertEquals(FestinaComposeThemeProvider.colors.primaryVariant, PlainInfoFragment.colors?.primaryVariant)
        assertEquals(FestinaComposeThemeProvider.colors.secondary, PlainInfoFragment.colors?.secondary)
        // The fragment passes mixed-case text but the button is found in upper case, so the screen
        // renders its click text in capitals.
        compose.onNodeWithText("OPEN SETTINGS").performClick()
        assertEquals(1, PlainInfoFragment.clicks)
    }
}
