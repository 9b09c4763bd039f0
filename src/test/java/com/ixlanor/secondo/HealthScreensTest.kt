/*
 * Drives the gender and date-of-birth dialogs against the fitness provider's profile. It checks
 * the value each dialog writes, and that reopening a dialog starts from the kept value. The
 * helpers act on ShadowDialog.getLatestDialog, so each acts on whichever dialog was opened last.
 */
package com.ixlanor.secondo

import android.widget.NumberPicker
import androidx.test.core.app.ActivityScenario
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.screens.settings.profile.showDateOfBirthDialog
import com.ixlanor.secondo.screens.settings.profile.showGenderDialog
import com.ixlanor.watch.fitness.FitnessProvider.Profile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The health screens and the profile they count with. */
@RunWith(RobolectricTestRunner::class)
class HealthScreensTest {
    private var scenario: ActivityScenario<MainActivity>? = null

    @After fun close() {
        scenario?.close()
    }

    /**
     * The !! fails if the latest dialog has no view with that id, as when another dialog is on
     * top.
     */
    private fun dialogPicker(id: Int): NumberPicker = ShadowDialog.getLatestDialog().findViewById(id)!!

    private fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.button_confirm)!!.performClick()
    }

    @Test fun profileDateOfBirthAndGenderAreSetAndKept() {
        skipOnboarding()
        val scenario = ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
        val profile = ProviderFactory.watch.fitness().profile
        // The dialog reports its choice through this callback, which stores it in the profile that
        // the assertions read.
        scenario.onActivity { activity -> showGenderDialog(activity, profile) { profile.gender = it } }
        // Picker value 1 must map to Female for the assertion below to hold.
        dialogPicker(R.id.gender_picker).value = 1
        confirm()
        assertEquals(Profile.Gender.Female, profile.gender)

        scenario.onActivity { activity -> showDateOfBirthDialog(activity, profile) { profile.dateOfBirth = it } }
        // The oldest year comes first: index 0 is 125 years back.
        dialogPicker(R.id.year_picker).value = 0
        confirm()
        val born = Calendar.getInstance().apply { timeInMillis = profile.dateOfBirth!! }
        // With index 0 chosen, the stored birth year must be exactly 125 below the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 125, born.get(Calendar.YEAR))

        // Both dialogs open again on what was kept.
        scenario.onActivity { activity -> showGenderDialog(activity, profile) {} }
        // The reopening callbacks are empty, so these pickers can only hold the kept values if
        // each dialog initialises from the profile.
        assertEquals(1, dialogPicker(R.id.gender_picker).value)
        scenario.onActivity { activity -> showDateOfBirthDialog(activity, profile) {} }
        assertEquals(0, dialogPicker(R.id.year_picker).value)
    }
}
