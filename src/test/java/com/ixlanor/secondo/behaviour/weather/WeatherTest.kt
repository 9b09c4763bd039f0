/*
 * Checks the weather page end to end under Robolectric. A temporary JSON file named by the
 * stand_in_cloud_data system property supplies the current temperature. A simulated GPS fix, with
 * the location permission granted, gives the page a place. The profile's temperature unit is set
 * before the page opens. The test then reads the shown temperature, taps the help button to switch
 * the unit, and checks both the new reading and the unit kept in the profile.
 */
package com.ixlanor.secondo.behaviour.weather

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.view.View
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.watch.fitness.FitnessProvider.Profile.TemperatureUnit
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WeatherTest {
    /**
     * Order 0 makes this rule wrap the compose rule, so its setup runs before MainActivity is
     * launched.
     */
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Polls the semantics tree for up to 10 seconds until at least one node carries exactly this
     * text, and fails the test with a timeout otherwise.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * System properties are JVM-wide, so this one is cleared after each test to keep later tests
     * from reading this test's temporary file.
     */
    @After fun restore() { System.clearProperty("stand_in_cloud_data") }

    // The page shows the cloud's temperature where the phone is; the help button switches the unit, kept in the profile.
    @Test fun weatherShowsTheTemperatureAndTheHelpButtonSwitchesTheUnit() {
        val data = File.createTempFile("cloud-data", ".json").apply { deleteOnExit() }
        data.writeText("""{"weather":{"current":{"dt":1765929600,"temp":21.0,"uvi":1.0,"icon":"Rain"},"daily":[],"hourly":[]}}""")
        // The only value the assertions rely on is the current temp of 21.0; the daily and hourly
        // lists are left empty.
        System.setProperty("stand_in_cloud_data", data.path)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Grants the permission and then feeds a GPS fix through the shadowed LocationManager, so
        // location requests made in the app get these coordinates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 59.33; longitude = 18.07 })
        val profile = ProviderFactory.watch.fitness().profile
        // Forces Celsius first, because the unit is read back at the end and the first reading of
        // 21.0 must show as 21°.
        profile.setTemperatureUnit(TemperatureUnit.Celsius)

        compose.onNodeWithText("Weather").performScrollTo().performClick()
        waitForText("21°")
        compose.activity.findViewById<View>(R.id.touch_area_help_button).performClick()
        // 21 °C is 21 × 9 / 5 + 32 = 69.8 °F, which the page shows as 70°.
        waitForText("70°")
        assertEquals(TemperatureUnit.Fahrenheit, profile.getTemperatureUnit())
    }
}
