package com.ixlanor.secondo.screens.settings.login

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class IntroLoginFragmentTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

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
}
