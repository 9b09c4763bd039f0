/*
 * Opens the out-of-range page from the main screen's list and checks that the alert's description
 * is shown. The onboarding rule at order 0 is set up before the order 1 rule launches
 * MainActivity.
 */
package com.ixlanor.secondo.behaviour

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.screens.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class OutOfRangeTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    // The out-of-range page opens from the menu and tells what the alert does, with the labs feedback for it.
    @Test fun outOfRangePageOpens() {
        compose.onNodeWithText("Out of range").performScrollTo().performClick()
        // substring = true lets the sentence match inside a longer text node.
        compose.onNodeWithText("The watch vibrates when your phone is out of its reach", substring = true).assertIsDisplayed()
    }
}
