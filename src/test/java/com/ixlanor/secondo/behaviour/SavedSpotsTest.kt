/*
 * Runs the remember-this-spot pusher directly, with the location permission granted and a last
 * known GPS location set on Robolectric's LocationManager shadow. It then renames and deletes the
 * saved spot through the saved-locations UI. After each step the test checks the result in
 * SpotsProvider. The spot's row is found by its time stamp formatted as HH:mm, so exactly one spot
 * must exist when it is read.
 */
package com.ixlanor.secondo.behaviour

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.core.app.ApplicationProvider
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.behaviour.types.RememberThisSpot
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.provider.SpotsProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class SavedSpotsTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    // A press saves where the phone is; the saved spot is renamed and then deleted on the saved-locations page.
    @Test fun savedSpotIsRenamedAndDeleted() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The permission and the last known location are both set on the application's shadows
        // before execute runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 59.33; longitude = 18.07 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        // execute returns a Boolean, and the press is expected to report true.
        assertEquals(true, (BehaviourPlugins.get(RememberThisSpot.TYPE).behaviour as Pusher).execute(ButtonAction.Press))

        compose.onNodeWithText("Remember this spot").performScrollTo().performClick()
        // The row under the label opens the saved locations.
        compose.onNodeWithText("Saved locations").performTouchInput { click(Offset(width / 2f, height + 16f)) }
        // single() throws unless exactly one spot is saved. The same HH:mm pattern and default
        // locale are used to find the row's text on screen.
        val saved = SimpleDateFormat("HH:mm", Locale.getDefault()).format(SpotsProvider.getInstance().getAllSpots().single().timeStamp)
        compose.onNodeWithText(saved).performClick()
        // onNode fails if more than one node matches, so the rename field must be the only text
        // field on screen.
        compose.onNode(hasSetTextAction()).performTextInput("Home")
        compose.onNodeWithText("Done", ignoreCase = true).performClick()
        // The new name reaches the provider after the dialog closes, so the test waits up to 5
        // seconds until the one saved spot is named Home.
        compose.waitUntil(5_000) { SpotsProvider.getInstance().getAllSpots().single().name == "Home" }
        compose.onNodeWithText("Home").assertExists()

        compose.onNodeWithText("Edit", ignoreCase = true).performClick()
        // In edit mode the last clickable node in the tree is clicked: index size - 1 picks the
        // last one.
        compose.onAllNodes(hasClickAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("No saved locations", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // emptyList<Any>() equals any empty List, so this passes once getAllSpots returns no
        // spots.
        assertEquals(emptyList<Any>(), SpotsProvider.getInstance().getAllSpots())
    }
}
