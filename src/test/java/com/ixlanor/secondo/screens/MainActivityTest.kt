package com.ixlanor.secondo.screens

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ixlanor.secondo.screens.notification.AllCallsFragment
import com.ixlanor.secondo.screens.notification.AllMessagesFragment
import com.ixlanor.secondo.screens.notification.CalendarFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// Tall enough for the status card the main screen shows here (Bluetooth is off) above the screens.
@Config(qualifiers = "h800dp")
class MainActivityTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private val backStack get() = compose.activity.supportFragmentManager.backStackEntryCount

    @Test fun menuOpensAScreenAndBackReturnsToTheMenu() {
        compose.onNodeWithText("All calls").performClick()
        compose.onNodeWithText("Your watch vibrates for every incoming call", substring = true).assertIsDisplayed()
        compose.activity.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Calendars").assertIsDisplayed()
        assertEquals(0, backStack)
    }

    @Test fun replaceTakesThePlaceOfTheCurrentScreenAndPopUntilStopsAtTheNamedOne() {
        compose.activity.runOnUiThread {
            compose.activity.gotoNextFragment(AllCallsFragment())
            compose.activity.gotoNextFragment(AllMessagesFragment(), replace = true)
            compose.activity.gotoNextFragment(CalendarFragment())
        }
        compose.waitForIdle()
        assertEquals(2, backStack)
        compose.activity.runOnUiThread { compose.activity.popUntilFragment("AllMessages") }
        compose.onNodeWithText("Your watch vibrates for every incoming text message.").assertIsDisplayed()
        compose.activity.runOnUiThread { compose.activity.goBack() }
        assertEquals(0, backStack)
    }
}
