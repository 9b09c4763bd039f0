/*
 * Runs sign-up, sign-in and password reset through the account screens against Amplify Auth,
 * reading each confirmation code from the last "Amplify" log message. Each test builds a fresh
 * email from System.nanoTime so it never reuses an earlier test's account, and @After signs out so
 * no session carries into the next test. The helpers read the fragment manager's fragments and the
 * signed-in flag from AmplifyApi. createConfirmedAccount makes a confirmed account through
 * Amplify.Auth directly, for tests that start at login.
 */
package com.ixlanor.secondo.screens.settings.login

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.screens.DashboardFragment
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.utils.AmplifyApi
import com.ixlanor.secondo.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

/** Accounts on the sign-in stand-in, through the account screens: the codes are read from the log, as a user would. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class AccountTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Continue is matched only when a sibling is a text field, which separates the form's button
     * from other Continue text.
     */
    private val continueButton get() = compose.onNode(hasText("Continue", ignoreCase = true) and hasAnySibling(hasSetTextAction()))
    /**
     * This is unique per test, because JUnit creates a new instance for each test.
     */
    private val email = "user${System.nanoTime()}@mail.example"

    /**
     * Takes the text after the last " is " in the newest Amplify log line: a line ending "code is
     * 123456" gives "123456". It must be called right after the step that logs the code, or a
     * later log line would be read instead.
     */
    private fun codeFromLog(): String =
        ShadowLog.getLogsForTag("Amplify").last().msg.substringAfterLast(" is ")

    /**
     * Searches all fragments in the manager, not only the top one.
     */
    private fun fragmentShown(type: Class<*>) = compose.activity.supportFragmentManager.fragments.any { type.isInstance(it) }

    private fun signedIn() = runBlocking { AmplifyApi.isSignedIn() }

    /**
     * Signs up and confirms without the screens; codeFromLog reads the code that signUp logged.
     */
    private fun createConfirmedAccount(password: String) = runBlocking {
        Amplify.Auth.signUp(email, password)
        Amplify.Auth.confirmSignUp(email, codeFromLog())
    }

    /**
     * Runs after every test, even a failing one.
     */
    @After fun signOut() = runBlocking { AmplifyApi.signOut() }

    @Test fun signUpConfirmWithTheCodeFromTheLogThenSignOut() {
        compose.onNodeWithText("User account").performClick()
        compose.onNodeWithText("Create account with email", ignoreCase = true).performClick()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(email)
        fields[1].performTextInput("first-password")
        continueButton.performClick()
        compose.waitForIdle()
        assertTrue(fragmentShown(ConfirmAccountFragment::class.java))
        // A new account is not signed in until it is confirmed.
        assertFalse(signedIn())

        // The code is read after Continue, so the newest Amplify line holds the sign-up code.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(codeFromLog())
        continueButton.performClick()
        waitFor("the sign-in") { signedIn() }
        compose.waitForIdle()
        assertTrue(fragmentShown(DashboardFragment::class.java))
        // A token is available while signed in, and the request fails once signed out.
        assertTrue(runBlocking { AmplifyApi.getCognitoToken() }.isSuccess)

        runBlocking { AmplifyApi.signOut() }
        assertFalse(signedIn())
        assertTrue(runBlocking { AmplifyApi.getCognitoToken() }.isFailure)
    }

    @Test fun wrongPasswordIsRefusedAndTheRightOneSignsIn() {
        createConfirmedAccount("right-password")
        compose.onNodeWithText("User account").performClick()
        compose.onNodeWithText("Log in with email", ignoreCase = true).performClick()
        compose.waitForIdle()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(email)
        fields[1].performTextInput("wrong-password")
        continueButton.performClick()
        compose.waitForIdle()
        // A wrong password leaves no session and keeps the login screen.
        assertFalse(signedIn())
        assertTrue(fragmentShown(EmailLoginFragment::class.java))

        // Signs in directly to show the account still accepts the right password.
        assertTrue(runBlocking { Amplify.Auth.signIn(email, "right-password") }.isSignedIn)
    }

    @Test fun resetPasswordWithTheCodeFromTheLogChangesIt() {
        createConfirmedAccount("old-password")
        compose.onNodeWithText("User account").performClick()
        compose.onNodeWithText("Log in with email", ignoreCase = true).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Forgot your password?", ignoreCase = true).performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(email)
        continueButton.performClick()
        compose.waitForIdle()
        // Requesting a reset opens the password change screen.
        assertTrue(fragmentShown(ChangePasswordFragment::class.java))

        compose.onAllNodes(hasSetTextAction())[0].performTextInput("new-password")
        continueButton.performClick()
        compose.waitForIdle()
        // The code is read after the new password step's Continue, which logged it.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(codeFromLog())
        continueButton.performClick()
        // Shown from a composition effect: let compose run its frames.
        compose.waitUntil(10_000) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Password changed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

        // runCatching is needed because a refused sign-in throws instead of returning a result.
        assertTrue(runCatching { runBlocking { Amplify.Auth.signIn(email, "old-password") } }.isFailure)
        // Only the new password signs in now.
        assertTrue(runBlocking { Amplify.Auth.signIn(email, "new-password") }.isSignedIn)
    }
}
