/*
 * Imports an image into the image preview page and sends it to the watch, then checks that the
 * watch holds it at its size. A 6×4 PNG is written to a temp file and handed back to MainActivity
 * as the result of the picker that "Import image" starts. The page then shows the image, the test
 * selects it and sends it. Finally the test reads the file whose key ends in "/image" from
 * foundStandInWatch and decodes it with Gl4ImageDecoder.
 */
package com.ixlanor.secondo.behaviour

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.connectDisplayWatch
import com.ixlanor.secondo.waitFor
import com.ixlanor.stubs.foundStandInWatch
import com.ixlanor.stubs.standInDisplayWatch
import com.ixlanor.watch.image.Gl4ImageDecoder
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
// The launcher's screen size, as a phone has it.
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImagePreviewTest {
    /**
     * Runs while JUnit builds the test object, before any rule applies, so the flag is already set
     * when the compose rule launches MainActivity.
     */
    init {
        standInDisplayWatch = true
    }

    /**
     * Order 0 makes this the outer rule, so its set-up runs before the order 1 rule starts
     * MainActivity.
     */
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    // A picked image is imported, converted to GL4 and sent to the display watch, which keeps it as the app's image.
    @Test fun pickedImageIsConvertedAndSent() {
        connectDisplayWatch()
        val png = File.createTempFile("picked", ".png")
        // Width and height differ, so the final assertion would fail if the sent image came back
        // turned on its side (4 by 6).
        val bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED); setPixel(0, 0, Color.BLUE) }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        compose.onNodeWithText("Image preview").performScrollTo().performClick()
        compose.onNodeWithText("Import image", ignoreCase = true).performClick()
        // Robolectric's activity shadow records activities started for a result, so the picker
        // intent that the button just started can be read back.
        val activity = shadowOf(compose.activity)
        // Answers that intent with RESULT_OK and the temp file's URI, as if the user had picked
        // the file.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // Finds the imported image: a node with a long-click action that is not a text field.
        val image = SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick) and !hasSetTextAction()
        // The import finishes after the result is delivered, so the test waits up to 10 seconds
        // for the image node to appear.
        compose.waitUntil(10_000) { compose.onAllNodes(image).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(image).performClick()
        // Waits until a "Send image" node reports itself enabled before clicking it.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Send image", ignoreCase = true) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Send image", ignoreCase = true).performScrollTo().performClick()

        // files is keyed by path, so the test waits until some key ends in "/image".
        waitFor("the image on the watch") { foundStandInWatch!!.files.keys.any { it.endsWith("/image") } }
        val sent = Gl4ImageDecoder.decodeToMitmap(foundStandInWatch!!.files.entries.first { it.key.endsWith("/image") }.value)
        assertEquals(6 to 4, sent.width to sent.height)
    }
}
