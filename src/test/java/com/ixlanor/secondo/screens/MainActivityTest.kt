/*
 * Checks MainActivity's screen navigation and its privacy-policy prompt. The navigation tests call
 * gotoNextFragment, popUntilFragment, goBack and the back dispatcher on the UI thread, then read
 * the fragment back-stack count, where 0 means only the main menu is showing. The prompt test
 * raises the policy version through the app-message provider and follows the dialog's button to
 * the browser. It then checks that the policy is accepted, no dialog is pending and the status
 * board is no longer muted.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.secondo.OnboardingDone
import android.content.Intent
import android.view.View
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ixlanor.secondo.screens.notification.AllCallsFragment
import com.ixlanor.secondo.screens.notification.AllMessagesFragment
import com.ixlanor.secondo.screens.notification.CalendarFragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.waitFor
import com.ixlanor.watch.ServiceLocator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// Tall enough for the status card the main screen shows here (Bluetooth is off) above the screens.
@Config(qualifiers = "h800dp")
class MainActivityTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each read sees the count at that moment.
     */
    private val backStack get() = compose.activity.supportFragmentManager.backStackEntryCount

    @Test fun menuOpensAScreenAndBackReturnsToTheMenu() {
        compose.onNodeWithText("All calls").performClick()
        compose.onNodeWithText("Your watch vibrates for every incoming call", substring = true).assertIsDisplayed()
        // Back is dispatched on the UI thread and should pop the one screen opened from the menu.
        compose.activity.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Calendars").assertIsDisplayed()
        assertEquals(0, backStack)
    }

    @Test fun replaceTakesThePlaceOfTheCurrentScreenAndPopUntilStopsAtTheNamedOne() {
        // AllCalls pushes one entry, and AllMessages with replace swaps it out without adding one.
        // Calendar then pushes a second, so the count is 2.
        compose.activity.runOnUiThread {
            compose.activity.gotoNextFragment(AllCallsFragment())
            compose.activity.gotoNextFragment(AllMessagesFragment(), replace = true)
            compose.activity.gotoNextFragment(CalendarFragment())
        }
        compose.waitForIdle()
        assertEquals(2, backStack)
        // Pops Calendar and stops at the entry named AllMessages, which stays shown.
        compose.activity.runOnUiThread { compose.activity.popUntilFragment("AllMessages") }
        compose.onNodeWithText("Your watch vibrates for every incoming text message.").assertIsDisplayed()
        // A single goBack empties the stack, which shows the replaced AllCalls was not kept under
        // AllMessages.
        compose.activity.runOnUiThread { compose.activity.goBack() }
        assertEquals(0, backStack)
    }

    // A new privacy policy is asked for over the main screen, muting the status board, until it is read.
    @Test fun privacyPolicyUpdateAsksUntilTheUserReadsIt() {
        val appMessages = ProviderFactory.getWatch().watchManager.appMessageProvider
        // The increment is a suspend call, so it is launched on the shared scope and the test
        // thread stays free while the dialog comes up.
        ServiceLocator.scope.launch { appMessages.debugPrivacyPolicyIncrementCurrentPolicyVersion() }
        waitFor("the privacy policy prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(compose.activity.statusProvider.isMuted())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_privacy_policy).performClick()
        compose.waitForIdle()

        // nextStartedActivity returns the intent the activity started when the button was pressed;
        // it is expected to view the policy URL.
        val browser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(appMessages.currentPrivacyPolicy.url, browser.dataString)
        assertEquals(appMessages.currentPrivacyPolicy, appMessages.acceptedPrivacyPolicy)
        // first() returns the flow's current value, and null means no dialog is left to show.
        assertNull(runBlocking { appMessages.dialogToShow.first() })
        assertFalse(compose.activity.statusProvider.isMuted())
    }
}
