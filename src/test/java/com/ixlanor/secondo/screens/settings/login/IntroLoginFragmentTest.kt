package com.ixlanor.secondo.screens.settings.login

import com.ixlanor.secondo.OnboardingDone
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.ixlanor.secondo.screens.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class IntroLoginFragmentTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    // The form's own button: the what's-new sheet of a first start has a Continue button too.
    private val continueButton get() = compose.onNode(hasText("Continue", ignoreCase = true) and hasAnySibling(hasSetTextAction()))

    // The sign-in service can't be reached: a Google sign-in from the menu's account screen shows the refusal and stays put.
    @Test fun googleSignInShowsTheServiceRefusal() {
        compose.onNodeWithText("User account").performClick()
        compose.onNodeWithContentDescription("Continue with Google").performClick()
        compose.waitForIdle()

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Sign-in unavailable", shadowOf(dialog).title)
        assertTrue(compose.activity.supportFragmentManager.fragments.any { it is IntroLoginFragment })
    }

    // E-mail sign-in: the button waits for a valid address and a long enough password, then the refusal shows.
    @Test fun emailSignInIsCheckedThenRefused() {
        compose.onNodeWithText("User account").performClick()
        compose.onNodeWithText("Log in with email", ignoreCase = true).performClick()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("someone@mail.example")
        fields[1].performTextInput("short")
        continueButton.assertIsNotEnabled()
        fields[1].performTextInput("-enough")
        continueButton.assertIsEnabled().performClick()
        compose.waitForIdle()

        assertEquals("Sign-in unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertTrue(compose.activity.supportFragmentManager.fragments.any { it is EmailLoginFragment })
    }

    // A password reset the service refuses says so and stays on the e-mail step.
    @Test fun refusedPasswordResetStaysOnTheEmailStep() {
        compose.onNodeWithText("User account").performClick()
        compose.onNodeWithText("Log in with email", ignoreCase = true).performClick()
        compose.onNodeWithText("Forgot your password?", ignoreCase = true).performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("someone@mail.example")
        continueButton.performClick()
        compose.waitForIdle()

        assertEquals("No account was found for this email.", ShadowToast.getTextOfLatestToast())
        assertTrue(compose.activity.supportFragmentManager.fragments.any { it is PasswordResetEmailFragment })
    }
}
