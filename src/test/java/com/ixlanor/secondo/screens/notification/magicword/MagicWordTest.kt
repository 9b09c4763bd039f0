/*
 * Exercises the magic word page, opened directly through gotoNextFragment. The provider's keywords
 * are compared against a snapshot taken at the start, so words the provider already held do not
 * affect the result. The word is typed into the only text field and submitted with the IME action.
 * Removal taps the last Close button, which the test takes to be the one for the word just added.
 */
package com.ixlanor.secondo.screens.notification.magicword

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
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
// Tall enough for the status card the main screen may show above the screens.
@Config(qualifiers = "h800dp")
class MagicWordTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    // A word typed on the magic word page is kept and listed; its close button removes it again.
    @Test fun addsAndRemovesAMagicWord() {
        val provider = ProviderFactory.getMagicWordProvider()
        // mapNotNull drops entries with a null keyword, here and in both later comparisons alike.
        val before = provider.words.mapNotNull { it.keyword }
        // The page is opened on the UI thread, skipping navigation from the main screen.
        compose.runOnUiThread { compose.activity.gotoNextFragment(MagicWordFragment()) }
        compose.onNode(hasSetTextAction()).performTextInput("Umbrella")
        // The IME action submits the word; no separate add button is tapped.
        compose.onNode(hasSetTextAction()).performImeAction()

        waitFor("the word listed") { compose.onAllNodesWithText("Umbrella").fetchSemanticsNodes().isNotEmpty() }
        // The new word goes at the end: with before = [a, b], the expected list is [a, b,
        // Umbrella].
        assertEquals(before + "Umbrella", provider.words.mapNotNull { it.keyword })

        // onLast picks the close button of the last listed word, the one just added.
        compose.onAllNodesWithContentDescription("Close").onLast().performClick()
        compose.onNodeWithText("Umbrella").assertDoesNotExist()
        assertEquals(before, provider.words.mapNotNull { it.keyword })
    }
}
