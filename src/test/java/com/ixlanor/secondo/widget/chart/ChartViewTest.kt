/*
 * Checks that a Chart gets its size and touches in dp and draws on a real canvas, both when it is
 * hosted by the chart view of an inflated layout and when it is hosted by the composable
 * ChartView. RecordingChart records each draw's size as a height-to-width pair, every touch event,
 * and the number of draws that had a native canvas. Under the xhdpi qualifier one dp is two
 * pixels, so pixel sizes and touch positions are halved. Native graphics mode lets the views draw
 * into real bitmaps.
 */
package com.ixlanor.secondo.widget.chart

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.ixlanor.secondo.databinding.HealthTrendStepsProgressBarsBinding
import com.ixlanor.watch.display.AndroidKanvas
import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.display.PointF
import com.ixlanor.watch.graphs.Chart
import com.ixlanor.watch.graphs.None
import com.ixlanor.watch.graphs.PointEntry
import com.ixlanor.watch.graphs.TouchListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
class ChartViewTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Records instead of drawing; draw casts its canvas to AndroidKanvas, so it only works with
     * that Kanvas type.
     */
    private class RecordingChart(canvas: Kanvas) : Chart(canvas) {
        val sizes = mutableListOf<Pair<Float, Float>>()
        val events = mutableListOf<TouchListener.Event>()
        var drawsOnCanvas = 0

        override fun draw() {
            // Counted only while a native canvas is attached, which the bitmap draws provide.
            if ((canvas as AndroidKanvas).nativeCanvas != null) drawsOnCanvas++
            sizes += height to width
        }

        override fun onTouch(event: TouchListener.Event): Boolean {
            events += event
            // Returning true reports each touch as handled.
            return true
        }
    }

    /**
     * Draws the view once into an ARGB bitmap of its own size; Bitmap.createBitmap throws on a
     * zero width or height, so the view must be laid out first.
     */
    private fun drawOnBitmap(view: View) = view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))

    @Test
    fun stepsProgressChartGetsItsSizeAndTouchesInDp() {
        val binding = HealthTrendStepsProgressBarsBinding.inflate(LayoutInflater.from(ApplicationProvider.getApplicationContext()))
        val view = binding.chartCurrentPeriod
        // disableVerticalScroll is set before the chart is attached, and the test expects it to
        // make the view ask its parent not to intercept touches.
        val chart = RecordingChart(view.kanvas).apply { disableVerticalScroll = true }
        view.chart = chart

        // Layout without measure gives the view 400 by 200 pixels, which is 200 by 100 dp.
        view.layout(0, 0, 400, 200)
        // A down at pixel (40, 20) arrives as Begin at dp (20, 10), and the cancel that follows
        // arrives as Idle.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40f, 20f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 40f, 20f, 0))
        drawOnBitmap(view)

        // There is exactly one entry because layout and touches record no size and only the single
        // bitmap draw does; the pair is height 100 to width 200.
        assertEquals(listOf(100f to 200f), chart.sizes)
        assertEquals(TouchListener.Event.Begin(PointF(20f, 10f)), chart.events[0])
        assertTrue(chart.events[1] is TouchListener.Event.Idle)
        assertTrue(shadowOf(view.parent as ViewGroup).disallowInterceptTouchEvent)
        assertEquals(1, chart.drawsOnCanvas)
    }

    @Test
    fun composedChartDrawsOnItsCanvasOnceDataArrives() {
        val chart = RecordingChart(AndroidKanvas(ApplicationProvider.getApplicationContext()))
        val data = listOf(PointEntry(0L, None, "Mon"))
        // Modifier.size(100.dp, 50.dp) means width 100 and height 50, so the last recorded pair is
        // 50 to 100.
        rule.setContent { ChartView(chart, data, Modifier.size(100.dp, 50.dp)) }
        rule.waitForIdle()
        // Forces a draw of the whole window so that the composable draws on a canvas.
        drawOnBitmap(rule.activity.window.decorView)

        assertEquals(data, chart.data)
        // Compose may draw several times, so only a positive count and the last size are checked.
        assertTrue(chart.drawsOnCanvas > 0)
        assertEquals(50f to 100f, chart.sizes.last())
    }
}
