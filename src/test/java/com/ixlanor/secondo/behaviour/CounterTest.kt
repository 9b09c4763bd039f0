package com.ixlanor.secondo.behaviour

import com.ixlanor.secondo.OnboardingDone
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.secondo.behaviour.counter.Counter
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.device.ButtonAction
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// Tall enough for the status card the main screen shows here (Bluetooth is off) above the screens.
@Config(qualifiers = "h800dp")
class CounterTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    // The counter's page opened from the menu counts its own buttons and the presses of the watch's pusher.
    @Test fun pageButtonsAndPusherPressesCount() {
        compose.onNodeWithText("Counter").performScrollTo().performClick()
        compose.onNodeWithText("Reset", ignoreCase = true).performClick()
        compose.onNodeWithText("+").performClick()
        compose.onNodeWithText("1").assertIsDisplayed()

        val counter = ProviderFactory.getWatch().behaviours.getBehaviour(Counter.TYPE) as Pusher
        compose.runOnUiThread { counter.execute(ButtonAction.TriplePress) }
        compose.onNodeWithText("4").assertIsDisplayed()
    }
}
