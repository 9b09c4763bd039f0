/*
 * Launches MainActivity with a display watch, connects it and checks the stopwatch display image
 * written to it, a 240 by 240 GL4 image with both red and white pixels. The display flag is set in
 * init, so it is in place before the onboarding rule and the activity start.
 */
package com.ixlanor.watch.display

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.connectDisplayWatch
import com.ixlanor.secondo.waitFor
import com.ixlanor.stubs.foundStandInWatch
import com.ixlanor.stubs.standInDisplayWatch
import com.ixlanor.watch.image.Gl4ImageDecoder
import com.ixlanor.watch.image.Kolor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemoteAppTest {
    init {
        standInDisplayWatch = true
    }

    /**
     * As the outer rule, it marks onboarding done before MainActivity launches.
     */
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    // On connect the display watch gets the stopwatch test app's display, drawn: white text and its red lines on black (red as the GL4 palette keeps it).
    @Test fun stopwatchAppIsDrawnAndWritten() {
        connectDisplayWatch()
        // foundStandInWatch may still be null or lack the file, and either case counts as not yet.
        waitFor("the stopwatch app's display") { foundStandInWatch?.files?.containsKey("apps/Stopwatch/display0") == true }
        val image = Gl4ImageDecoder.decodeToMitmap(foundStandInWatch!!.files.getValue("apps/Stopwatch/display0"))
        assertEquals(240 to 240, image.width to image.height)
        // Only distinct colors are kept, so the checks ask whether any pixel matches.
        val colors = image.pixels.map { Kolor(it) }.toSet()
        // Reddish means red above 100, with green and blue each under half of it.
        assertTrue(colors.any { it.red > 100 && it.green < it.red / 2 && it.blue < it.red / 2 })
        // Near white means all three channels above 200.
        assertTrue(colors.any { it.red > 200 && it.green > 200 && it.blue > 200 })
    }
}
