/*
 * Fills in the contact support form and sends tickets to StandInCloud, whose received list holds
 * (kind, JSON) pairs. fillTicket picks the Connectivity subject and types into the four text
 * fields by index, so it depends on the field order of the form. assertShows draws the view
 * holding a text into a bitmap and checks that the text stands out from its background. It needs
 * native graphics, which only the first test turns on. The second test stops the cloud to make
 * sending fail and restarts it afterwards on the same port.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.platform.ViewRootForTest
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
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs

/** Support tickets from the menu's Contact support, sent to the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class CustomerSupportTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Send is found by text through a getter, so each use queries the current tree.
     */
    private val sendButton get() = compose.onNode(hasText("Send"))

    /**
     * Returns true when at least one node has the text, and does not fail when there is none.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun fillTicket(description: String) {
        compose.onNodeWithText("Contact support").performScrollTo().performClick()
        compose.onNodeWithText("Subject *").performClick()
        compose.onNodeWithText("Connectivity").performClick()
        val fields = compose.onAllNodes(hasSetTextAction())
        // Index 0 gets the description; the values typed into indexes 2 and 3 are later checked as
        // lastName and email.
        fields[0].performTextInput(description)
        fields[1].performTextInput("Ada")
        fields[2].performTextInput("Lovelace")
        fields[3].performTextInput("ada@mail.example")
    }

    // The text shows on what is behind it (page or sheet): some of its pixels stand well apart from that.
    private fun assertShows(text: String) {
        val node = compose.onNodeWithText(text).fetchSemanticsNode()
        // The node's whole root view is drawn, so pixel positions line up with boundsInRoot.
        val view = (node.root as ViewRootForTest).view
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        val box = node.boundsInRoot
        // The luminance at the top-left corner of the box is taken as the background.
        val behind = Color.luminance(bitmap.getPixel(box.left.toInt(), box.top.toInt()))
        val xs = box.left.toInt() until box.right.toInt()
        // Passes when any pixel in the box differs from that background by more than 0.5 luminance
        // on a 0 to 1 scale. White on black (1.0 against 0.0) passes; grey at 0.6 on white at 1.0
        // does not.
        assertTrue((box.top.toInt() until box.bottom.toInt()).any { y -> xs.any { x -> abs(Color.luminance(bitmap.getPixel(x, y)) - behind) > 0.5f } })
    }

    /**
     * Native graphics mode makes view.draw produce real pixels for assertShows.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun aTicketReachesTheCloudWithItsFieldsButNotWithoutADescription() {
        // A description of three spaces is whitespace only, and Send stays disabled for it.
        fillTicket("   ")
        assertShows("Tell us what happened and we will get back to you by email.")
        sendButton.performScrollTo().assertIsNotEnabled()
        // The text is appended after the spaces, so the sent message starts with them; that is why
        // the check below trims it.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("The watch loses its link at night")
        sendButton.assertIsEnabled().performClick()

        waitFor("the ticket") { shown("Ticket sent") }
        assertShows("Ticket sent")
        // The test locks on received because the cloud records tickets on another thread. It takes
        // the last entry of kind "ticket".
        val ticket = synchronized(StandInCloud.received) { StandInCloud.received.last { it.first == "ticket" }.second.jsonObject }
        assertEquals("Connectivity", ticket["subject"]!!.jsonPrimitive.content)
        assertEquals("The watch loses its link at night", ticket["message"]!!.jsonPrimitive.content.trim())
        assertEquals("Lovelace", ticket["lastName"]!!.jsonPrimitive.content)
        assertEquals("ada@mail.example", ticket["email"]!!.jsonPrimitive.content)
    }

    @Test fun aFailedSendShowsTheErrorSheet() {
        // The URL is saved before stopping so the restart reuses its port: a URL ending in ":8080"
        // restarts the cloud on 8080.
        val cloud = ServiceLocator.cloudApiUrl
        StandInCloud.stop()
        try {
            fillTicket("Nothing reaches the service")
            sendButton.performScrollTo().performClick()
            waitFor("the error sheet") { shown("Something went wrong") }
            // The error sheet is up and the success text is absent.
            assertEquals(false, shown("Ticket sent"))
        } finally {
            // This runs in finally, so later tests find the cloud running even if this one fails.
            StandInCloud.start(cloud.substringAfterLast(":").toInt())
        }
    }
}
