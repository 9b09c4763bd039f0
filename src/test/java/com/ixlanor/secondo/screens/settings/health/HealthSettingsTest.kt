/*
 * Connects Google Fit and Strava, opens Settings > Health and disconnects each service through its
 * confirmation sheet. The connected flags are checked after each disconnect. The check after the
 * first disconnect shows it leaves the other service connected.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.googlefit.GoogleFitProvider
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.watch.account.strava.StravaAccount
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class HealthSettingsTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    // Settings > Health; each connected service is disconnected after the bottom sheet's confirmation.
    @Test fun healthSettingsDisconnectGoogleFitAndStrava() {
        // Both are connected first so that each row offers a disconnect.
        GoogleFitProvider.connect()
        StravaAccount.authorize()
        compose.onNodeWithText("Settings").performScrollTo().performClick()
        compose.onNodeWithText("Health").performClick()
        compose.waitForIdle()
        // Confirms the Health entry opened HealthSettings in the fragment container.
        assertTrue(compose.activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is HealthSettings)

        compose.onNodeWithText("Google Fit").performClick()
        compose.onNodeWithText("Disconnect Google Fit?").assertExists()
        compose.onNodeWithText("Disconnect").performClick()
        compose.waitForIdle()
        assertFalse(GoogleFitProvider.isConnected.value)
        // Disconnecting Google Fit leaves Strava authorized.
        assertTrue(StravaAccount.isAuthorized.value)

        compose.onNodeWithText("Strava").performClick()
        // The text of Strava's sheet is not checked; only its Disconnect button is tapped.
        compose.onNodeWithText("Disconnect").performClick()
        compose.waitForIdle()
        assertFalse(StravaAccount.isAuthorized.value)
        // With both services disconnected, no row reads Connected.
        compose.onNodeWithText("Connected").assertDoesNotExist()
    }
}
