/*
 * Checks the app-notification debug screen against the display watch variant. The
 * standInDisplayWatch flag is raised before the activity starts and lowered after the test. The
 * test types a title and sends it, then reads it back from the watch's notification map by id. It
 * also finds the notification in the screen's list and removes it with the list's X button.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.connectDisplayWatch
import com.ixlanor.secondo.waitFor
import com.ixlanor.stubs.foundStandInWatch
import com.ixlanor.stubs.standInDisplayWatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DebugNotificationsTest {
    /**
     * Property initialisers and init blocks run in source order, so the flag is set before the
     * rules below are created and the activity launches.
     */
    init {
        standInDisplayWatch = true
    }

    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @After fun plainWatch() {
        // Lowered so later tests get the plain watch again.
        standInDisplayWatch = false
    }

    // A notification typed in is sent to the display watch and listed; its X takes it off the watch.
    @Test fun aNotificationIsSentToTheWatchAndRemoved() {
        connectDisplayWatch()
        compose.openDebugEntry("App notification")
        // Picks the editable field whose text is "title" and replaces that text with the new
        // title.
        compose.onNode(hasSetTextAction() and hasText("title")).performTextReplacement("Hello")
        compose.onNodeWithText("Send All").performClick()

        // The first notification sent gets id 1; the map is keyed by that id, and index 1 of its
        // array is the title.
        waitFor("the notification on the watch") { foundStandInWatch!!.notifications[1] != null }
        assertEquals("Hello", foundStandInWatch!!.notifications[1]!!.asArrayValue()[1].asStringValue().asString())
        compose.onNodeWithText("Id: 1 Title: Hello").assertExists()

        compose.onNodeWithText("X").performClick()
        waitFor("the notification removed") { foundStandInWatch!!.notifications.isEmpty() }
    }
}
