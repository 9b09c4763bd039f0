package com.ixlanor.secondo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.secondo.screens.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric (not part of `mvn test`: the name matches no surefire include).
 * mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false [-Dtaps="Text one;Text two"]
 * taps the given texts in order, prints the texts on screen and saves target/app.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test fun launch() {
        System.getProperty("taps", "").split(';').filter { it.isNotBlank() }.forEach { text ->
            println("tap: $text")
            if (compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()) {
                // The menu runs past the screen: scroll to the entry first where it sits in a scrolled list.
                compose.onAllNodesWithText(text)[0].apply { runCatching { performScrollTo() } }.performClick()
            } else {
                views(compose.activity.window.decorView).first { (it as? TextView)?.text?.toString() == text }.performClick()
            }
            compose.waitForIdle()
        }
        screenTexts().forEach { println("  $it") }
        val root = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val file = File("target/app.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${root.width}x${root.height} saved to $file")
    }

    private fun screenTexts(): List<String> =
        views(compose.activity.window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() } +
            compose.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
