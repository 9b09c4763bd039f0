/*
 * Walks the settings screen in three tests. Each entry must open its own fragment in
 * fragment_container, and going back must return to SettingsFragment. The FAQ entry must start a
 * view intent, and a stored sign-in must send the email login screen back to settings once the
 * activity is recreated. The top getter reads the fragment manager each time, so every check sees
 * the current fragment. openSettings is the shared first step and fails early if settings did not
 * open.
 */
package com.ixlanor.secondo.screens.settings

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.SigninStorage
import com.ixlanor.secondo.provider.login.LoginState
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.screens.debugsettings.DebugSettingsFragment
import com.ixlanor.secondo.screens.settings.customersupport.CustomerSupportTicketFragment
import com.ixlanor.secondo.screens.settings.displaynotifications.AppsNotificationsFragment
import com.ixlanor.secondo.screens.settings.login.EmailLoginFragment
import com.ixlanor.secondo.screens.settings.login.IntroLoginFragment
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class SettingsTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * This is null when the container is empty, which makes the is-checks fail.
     */
    private val top get() = compose.activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun openSettings() {
        compose.onNodeWithText("Settings").performScrollTo().performClick()
        compose.waitForIdle()
        assertTrue(top is SettingsFragment)
    }

    @Test fun eachEntryOpensItsScreenAndBackReturnsToSettings() {
        openSettings()
        // Each pair gives an entry title and the fragment class it must open. The entries are
        // opened and backed out of in turn, so each one starts from the settings screen.
        listOf(
            "User account" to IntroLoginFragment::class,
            "Apps" to AppsNotificationsFragment::class,
            "Contact support" to CustomerSupportTicketFragment::class,
            "Open-source licences" to OpenSourceLicenses::class,
            "Debug settings" to DebugSettingsFragment::class,
        ).forEach { (title, screen) ->
            compose.onNodeWithText(title).performClick()
            compose.waitForIdle()
            // The title is passed as the failure message, so a failing entry is named in the
            // report.
            assertTrue(title, screen.isInstance(top))
            // goBack changes fragments, so it runs on the UI thread.
            compose.activity.runOnUiThread { compose.activity.goBack() }
            compose.waitForIdle()
            assertTrue(top is SettingsFragment)
        }
    }

    @Test fun faqOpensItsPageInTheBrowser() {
        openSettings()
        compose.onNodeWithText("FAQ").performScrollTo().performClick()
        // Robolectric records started activities instead of starting them. nextStartedActivity
        // takes the first one recorded, or null if none was started, and a null then fails on
        // .action.
        val started = Shadows.shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(FaqLinks.url, started.dataString)
    }

    // A sign-in that the app keeps (as the sign-in service's SIGNED_IN event leaves it) takes the e-mail sign-in back to settings.
    @Test fun aSignInReturnsToSettings() {
        openSettings()
        compose.onNodeWithText("User account").performClick()
        compose.onNodeWithText("Log in with email", ignoreCase = true).performClick()
        compose.waitForIdle()
        assertTrue(top is EmailLoginFragment)

        // The signed-in state is written straight to SigninStorage instead of signing in through
        // the service.
        SigninStorage(compose.activity).state = LoginState.SignedIn
        // Recreating the activity makes it read the stored state again, and the email login screen
        // gives way to settings.
        compose.activityRule.scenario.recreate()
        compose.waitForIdle()
        assertTrue(top is SettingsFragment)
    }
}
