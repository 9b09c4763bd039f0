package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.waitFor
import com.ixlanor.stubs.cloud.StandInCloud
import com.ixlanor.watch.ServiceLocator
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Support tickets from the menu's Contact support, sent to the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class CustomerSupportTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private val sendButton get() = compose.onNode(hasText("Send"))

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun fillTicket(description: String) {
        compose.onNodeWithText("Contact support").performScrollTo().performClick()
        compose.onNodeWithText("Subject *").performClick()
        compose.onNodeWithText("Connectivity").performClick()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(description)
        fields[1].performTextInput("Ada")
        fields[2].performTextInput("Lovelace")
        fields[3].performTextInput("ada@mail.example")
    }

    @Test fun aTicketReachesTheCloudWithItsFieldsButNotWithoutADescription() {
        fillTicket("   ")
        sendButton.performScrollTo().assertIsNotEnabled()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("The watch loses its link at night")
        sendButton.assertIsEnabled().performClick()

        waitFor("the ticket") { shown("Ticket sent") }
        val ticket = synchronized(StandInCloud.received) { StandInCloud.received.last { it.first == "ticket" }.second.jsonObject }
        assertEquals("Connectivity", ticket["subject"]!!.jsonPrimitive.content)
        assertEquals("The watch loses its link at night", ticket["message"]!!.jsonPrimitive.content.trim())
        assertEquals("Lovelace", ticket["lastName"]!!.jsonPrimitive.content)
        assertEquals("ada@mail.example", ticket["email"]!!.jsonPrimitive.content)
    }

    @Test fun aFailedSendShowsTheErrorSheet() {
        val cloud = ServiceLocator.cloudApiUrl
        StandInCloud.stop()
        try {
            fillTicket("Nothing reaches the service")
            sendButton.performScrollTo().performClick()
            waitFor("the error sheet") { shown("Something went wrong") }
            assertEquals(false, shown("Ticket sent"))
        } finally {
            StandInCloud.start(cloud.substringAfterLast(":").toInt())
        }
    }
}
