package com.ixlanor.secondo.behaviour

import com.ixlanor.secondo.OnboardingDone
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.webhook.WebhookAction
import com.ixlanor.secondo.screens.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// Tall enough for the status card the main screen shows here (Bluetooth is off) above the screens.
@Config(qualifiers = "h800dp")
class WebhookTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    // The webhook page opened from the menu keeps the address typed for a press as it is typed.
    @Test fun typedAddressIsKeptForThePress() {
        compose.onNodeWithText("Webhook").performScrollTo().performClick()
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("https://example.com/hook")
        val url = ProviderFactory.getWebhookProvider().getActionUrlString(compose.activity, WebhookAction.Press)
        assertEquals("https://example.com/hook", url)
    }
}
