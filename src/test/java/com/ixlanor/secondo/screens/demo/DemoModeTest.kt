/*
 * Drives the main activity into retail demo mode and back out again. After each step it checks two
 * things: the demo mode value held by the watch manager's demo mode provider, and whether the
 * leave button view is on screen. The OnboardingDone rule runs before the compose rule (order 0,
 * then 1), so the activity starts with onboarding already finished.
 */
package com.ixlanor.secondo.screens.demo

import android.view.View
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.watch.provider.demo.DemoMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class DemoModeTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * This getter is read again on each access, so every assertion sees the value after the
     * earlier taps have settled.
     */
    private val demoMode get() = ProviderFactory.getWatch().watchManager.demoModeProvider.demoMode.value

    /**
     * The leave button is a classic View found by id, not a compose node, so it is clicked on the
     * UI thread and checked with isShown. The !! fails the test if the layout lacks the view.
     */
    private fun leaveButton() = compose.activity.findViewById<View>(R.id.demo_mode_button)!!

    // Entered from the menu; in demo mode the user account is not available; left from the main screen.
    @Test fun demoModeIsEnteredAndLeft() {
        compose.onNodeWithText("Retail demo mode").performScrollTo().performClick()
        compose.onNodeWithText("Enter demo mode", ignoreCase = true).performClick()
        // Waits for idle so the change made by the confirmation has been applied before the mode
        // is checked.
        compose.waitForIdle()
        assertTrue(demoMode is DemoMode.Enabled)
        assertTrue(leaveButton().isShown)

        compose.onNodeWithText("User account").performScrollTo().performClick()
        compose.onNodeWithText("This is not available in demo mode.").assertIsDisplayed()
        compose.onNodeWithText("OK").performClick()

        // The button is clicked through the view on the UI thread because compose finders cannot
        // reach it.
        compose.activity.runOnUiThread { leaveButton().performClick() }
        compose.onNodeWithText("Disable").performClick()
        compose.waitForIdle()
        assertEquals(DemoMode.Disabled, demoMode)
        assertFalse(leaveButton().isShown)
    }
}
