/*
 * Sets the call filter to Nobody and the text filter to Important contacts, on their pages under
 * Settings > Calls and texts. ProviderFactory.filterSettings is checked after each choice. The
 * call page is then reopened to see Nobody marked as selected. back() leaves a page on the UI
 * thread and waits, so the next finder sees the calls and texts page.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.watch.filter.FilterSettings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class FilterTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun back() {
        compose.runOnUiThread { compose.activity.goBack() }
        compose.waitForIdle()
    }

    // The call and text filter pages open from Settings; a filter chosen there is kept, and marked when the page opens again.
    @Test fun aChosenFilterIsKept() {
        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("Calls and texts").performClick()
        compose.onNodeWithText("Calls").performClick()
        // Adding isSelectable picks the option row over other nodes with the same text; Everyone
        // is the choice before any change.
        compose.onNode(hasText("Everyone") and isSelectable(), useUnmergedTree = false).assertIsSelected()
        compose.onNodeWithText("Nobody").performClick()
        // The setting is read right after the tap, so the choice must be kept at once, before the
        // page is left.
        assertEquals(FilterSettings.Allowed.Nobody, ProviderFactory.filterSettings.calls)
        back()
        compose.onNodeWithText("Texts").performClick()
        compose.onNodeWithText("Important contacts").performClick()
        assertEquals(FilterSettings.Allowed.ImportantContacts, ProviderFactory.filterSettings.texts)
        // Changing the text filter leaves the call filter at Nobody.
        assertEquals(FilterSettings.Allowed.Nobody, ProviderFactory.filterSettings.calls)
        back()

        compose.onNodeWithText("Calls").performClick()
        // On reopening, the page marks the option from the kept setting.
        compose.onNode(hasText("Nobody") and isSelectable()).assertIsSelected()
    }
}
