package com.ixlanor.secondo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.ixlanor.secondo.screens.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric on a phone-sized screen (not part of `mvn test`: the name matches no
 * surefire include).
 * mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false [-Dtaps="Text one;Label=typed text"]
 * runs the steps in order (a text is tapped; `Label=text` types the text into the field with that label or
 * hint; `<back>` presses the phone's back button), prints the texts that show and saves the showing windows, the top-most last, to target/app.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class LaunchApp {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    /** A composable in a window that shows (not in a hidden view or a dismissed sheet). */
    private val inShownWindow = SemanticsMatcher("in a shown window") { (it.root as? ViewRootForTest)?.view?.isShown == true }

    @Test fun launch() {
        System.getProperty("taps", "").split(';').filter { it.isNotBlank() }.forEach { step ->
            println("step: $step")
            when {
                step == "<back>" -> compose.activity.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
                '=' in step -> type(step.substringBefore('='), step.substringAfter('='))
                else -> tap(step)
            }
            compose.waitForIdle()
        }
        screenTexts().filter { it.isNotBlank() }.forEach { println("  $it") }
        val screen = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows().forEach { root ->
            val params = root.layoutParams as? WindowManager.LayoutParams
            if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = File("target/app.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${screen.width}x${screen.height} saved to $file")
    }

    private fun tap(text: String) {
        val nodes = compose.onAllNodes(hasText(text) and inShownWindow)
        // The menu runs past the screen: scroll to the entry first where it sits in a scrolled list. Only an
        // entry that then shows is tapped, not one of a hidden sheet.
        val shown = nodes.fetchSemanticsNodes().indices.asSequence().map { nodes[it].apply { runCatching { performScrollTo() } } }
            .firstOrNull { it.fetchSemanticsNode().let { node -> shows(node, (node.root as ViewRootForTest).view) } }
        if (shown != null) {
            shown.performClick()
        } else {
            windows().reversed().flatMap { views(it) }.first { it.isShown && (it as? TextView)?.text?.toString() == text }.performClick()
        }
    }

    /** Types into the field whose label or hint is [label], else into the first field after a text that says it. */
    private fun type(label: String, text: String) {
        val labelled = compose.onAllNodes(hasSetTextAction() and hasText(label) and inShownWindow)
        val nodes = compose.onAllNodes(inShownWindow, useUnmergedTree = true).fetchSemanticsNodes()
        val field = if (labelled.fetchSemanticsNodes().isNotEmpty()) labelled[0] else nodes
            .drop(nodes.indexOfFirst { label in texts(it) }.takeIf { it >= 0 } ?: nodes.size)
            .firstOrNull { SemanticsActions.SetText in it.config }
            ?.let { found -> compose.onAllNodes(SemanticsMatcher("field") { it.id == found.id && it.root === found.root }, useUnmergedTree = true)[0] }
        if (field != null) {
            field.apply { runCatching { performScrollTo() } }.performTextReplacement(text)
            return
        }
        val views = windows().reversed().flatMap { views(it) }.filter { it.isShown }
        val afterLabel = views.drop(views.indexOfFirst { it !is EditText && (it as? TextView)?.text?.toString() == label }.takeIf { it >= 0 } ?: views.size)
        (views.firstOrNull { it is EditText && it.hint?.toString() == label } ?: afterLabel.first { it is EditText })
            .let { (it as EditText).setText(text) }
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty() +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText))).map { it.text }

    /** The texts of the views and composables that show, window by window, the top-most last. */
    private fun screenTexts(): List<String> = windows().flatMap { root ->
        views(root).filter { it.isShown && it.getGlobalVisibleRect(Rect()) }.flatMap { view ->
            when (view) {
                is ViewRootForTest -> shownNodes(view.semanticsOwner.unmergedRootSemanticsNode, view.view).flatMap { texts(it) }
                is TextView -> listOf(view.text.toString())
                else -> emptyList()
            }
        }
    }

    /** Whether a composable is drawn fully transparent (Compose keeps that test internal). */
    private val isTransparent = SemanticsNode::class.java.getMethod("isTransparent\$ui_release")

    private fun shows(node: SemanticsNode, view: View): Boolean {
        val bounds = node.boundsInWindow
        return bounds.right > 0 && bounds.bottom > 0 && bounds.left < view.rootView.width && bounds.top < view.rootView.height &&
            !(isTransparent.invoke(node) as Boolean)
    }

    private fun shownNodes(node: SemanticsNode, view: View): List<SemanticsNode> =
        (if (shows(node, view)) listOf(node) else emptyList()) + node.children.flatMap { shownNodes(it, view) }

    /** The root views of the app's windows that show, in the order they were added (the top-most last). */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val roots = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return roots.filterIsInstance<View>().filter { it.isShown && it.width > 0 }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
