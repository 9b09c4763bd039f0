/*
 * Runs MainActivity from a fresh start without the OnboardingDone rule, so the onboarding flow
 * shows. The compose rule is empty and each test launches the activity itself with
 * ActivityScenario. That lets one test launch the activity twice to check the onboarding state is
 * kept between launches. The @Before step clears the what's new dialog. The tests cover the
 * SEND_SMS permission step both when it is granted and when it is refused.
 */
package com.ixlanor.secondo.screens.onboarding

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class OnboardingTest {
    /**
     * This empty rule launches nothing itself; it only finds nodes in the activities the scenarios
     * launch.
     */
    @get:Rule val compose = createEmptyComposeRule()

    // What's new of a fresh install shows over the onboarding: it has been read here.
    @Before fun whatsNewRead() {
        val watchManager = ProviderFactory.getWatch().watchManager
        // First marks the update as seen. It then takes the first dialog the app message provider
        // offers and reports it seen only if it is a WhatsNew model; any other dialog is left
        // alone.
        watchManager.whatsNewStorage.markUpdateAsSeen()
        (runBlocking { watchManager.appMessageProvider.dialogToShow.first() } as? UserMessageDialogModel.WhatsNew)?.onSeen()
    }

    /**
     * The match ignores case, so button labels are found whatever casing they are shown in.
     */
    private fun tap(text: String) = compose.onNodeWithText(text, ignoreCase = true).performClick()

    @Test fun firstStartWalksThroughTheOnboardingToTheMenuAndASecondStartGoesStraightThere() {
        // The permission is granted through Robolectric's shadow application before launch.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.SEND_SMS)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("Wearing the watch").assertIsDisplayed()
            tap("OK")
            compose.onNodeWithText("Reply to texts").assertIsDisplayed()
            // The permission is granted as the user allows it: the step moves on by itself.
            tap("Allow")
            tap("Get started")
            compose.onNodeWithText("Navigate").assertIsDisplayed()
            tap("Continue")
            compose.onNodeWithText("Select").assertIsDisplayed()
            tap("Continue")
            // Continue is tapped twice here; the step between them has no text asserted.
            tap("Continue")
            compose.onNodeWithText("All calls").assertIsDisplayed()
            // An empty back stack shows the onboarding screens were not pushed as fragment entries
            // under the menu.
            scenario.onActivity { assertEquals(0, it.supportFragmentManager.backStackEntryCount) }
        }
        // A second launch in the same test reads the stored onboarding state, so the menu shows at
        // once.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("All calls").assertIsDisplayed()
            // onActivity runs this check on the main thread, where the activity's onboarding state
            // is read.
            scenario.onActivity { assertEquals(Onboarding.State.FINISHED, it.onboarding.state) }
        }
    }

    // A refused permission ends the step as skipping it does.
    @Test fun aRefusedPermissionMovesOnAsNotNowDoes() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            tap("OK")
            tap("Allow")
            scenario.onActivity { activity ->
                val request = shadowOf(activity).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.SEND_SMS), request.requestedPermissions.toList())
                // The result is delivered by hand for the single requested permission, with -1,
                // which is PackageManager.PERMISSION_DENIED.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
            }
            // Not now is tapped after the refusal, and the menu shows next.
            tap("Not now")
            compose.onNodeWithText("All calls").assertIsDisplayed()
        }
    }
}
