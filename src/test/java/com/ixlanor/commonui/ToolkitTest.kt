/*
 * Compose UI tests under Robolectric with native graphics. They cover ButtonFilled's debounce,
 * CapsText's upper-casing and how Watch places each Hand by its HandPosition.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToolkitTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun buttonIgnoresClicksUntilTheDebounceIntervalHasPassed() {
        var clicks = 0
        rule.setContent {
            AndroidComposeTheme(FestinaComposeThemeProvider) {
                ButtonFilled(text = "Save", debounceInterval = 1000, onClick = { clicks++ })
            }
        }
        // The button shows its text in capitals, so it is found as "SAVE".
        val button = rule.onNodeWithText("SAVE")
        button.performClick()
        // This second click falls within the 1000 ms interval and is dropped.
        button.performClick()
        rule.waitForIdle()
        assertEquals(1, clicks)

        // The test's main clock is virtual. Moving it 1100 ms, past the 1000 ms interval, lets the
        // next click through.
        rule.mainClock.advanceTimeBy(1100)
        button.performClick()
        rule.waitForIdle()
        assertEquals(2, clicks)
    }

    @Test
    fun capsTextShowsTheTextInCapitals() {
        rule.setContent { CapsText("Quick action") }
        rule.onNodeWithText("QUICK ACTION").assertExists()
    }

    @Test
    fun handsSitOnTheirDialSide() {
        rule.setContent {
            Watch(Modifier.size(200.dp), main = BitmapPainter(ImageBitmap(200, 200))) {
                Hand(BitmapPainter(ImageBitmap(10, 40)), HandPosition.Left, { 0f })
                Hand(BitmapPainter(ImageBitmap(10, 40)), HandPosition.Right, { 0f })
            }
        }
        // The dial and both hands have empty content descriptions. The test takes them by index as
        // dial, left hand and right hand.
        val images = rule.onAllNodesWithContentDescription("")
        val dial = images[0].getUnclippedBoundsInRoot()
        // The left hand lines up with the dial's left edge and the right hand with its right edge.
        assertEquals(dial.left, images[1].getUnclippedBoundsInRoot().left)
        assertEquals(dial.right, images[2].getUnclippedBoundsInRoot().right)
    }
}
