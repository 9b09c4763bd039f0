/*
 * Opens call quick replies from settings and replaces the second of the three default replies. It
 * then leaves the page and checks that the watch manager's quick reply provider holds the edited
 * list in the same order. Last, it reopens the page and expects the edit in place of the default.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class CallQuickReplyTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun openQuickReplies() {
        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("Call quick replies").performClick()
        // The wait lets the page compose before the tests start finding nodes.
        compose.waitForIdle()
    }

    // The defaults show until a reply is edited; the edit is kept when the page is left, and offered when it opens again.
    @Test fun anEditedReplyIsKeptAndOffered() {
        openQuickReplies()
        // The three defaults, listed in the order of display and storage; index 1 is the one
        // edited.
        val shown = listOf("Sorry, I can not talk right now.", "I am on my way.", "Can I call you back later?")
        shown.forEach { compose.onNodeWithText(it).assertExists() }

        // performTextReplacement replaces the field's whole text.
        compose.onNodeWithText("I am on my way.").performTextReplacement("Driving, call you soon")
        // The edit is saved when the page is left, so the provider is polled afterwards.
        compose.runOnUiThread { compose.activity.goBack() }
        val provider = ProviderFactory.watch.watchManager.callQuickReplyProvider
        // getOrNull keeps the poll from throwing while the list has fewer than two replies.
        waitFor("the reply kept") { provider.getRepliesForWatch().getOrNull(1) == "Driving, call you soon" }
        // Only index 1 changes, giving [first default, edit, third default].
        assertEquals(listOf(shown[0], "Driving, call you soon", shown[2]), provider.getRepliesForWatch())

        compose.onNodeWithText("Call quick replies").performClick()
        waitFor("the page again") { compose.onAllNodesWithText("Driving, call you soon").fetchSemanticsNodes().isNotEmpty() }
        // The old default appears nowhere on the reopened page.
        assertEquals(0, compose.onAllNodesWithText("I am on my way.").fetchSemanticsNodes().size)
    }
}
