/*
 * Hosts a Chart inside a classic Android View. On each draw it hands the current canvas to kanvas
 * and asks the chart to draw. On resize it passes the new size in dp to the chart, and it forwards
 * touches after converting them with toChartTouchEvent. Assigning chart hooks the chart's
 * data-update callback to a redraw and its selection callback to haptic feedback.
 */
package com.ixlanor.secondo.widget.chart

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ixlanor.secondo.utils.getVibrator
import com.ixlanor.secondo.utils.playHapticFeedBack
import com.ixlanor.watch.display.AndroidKanvas
import com.ixlanor.watch.display.toDp
import com.ixlanor.watch.graphs.Chart
import java.lang.ref.WeakReference

class ChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attrs, defStyle) {

    var kanvas = AndroidKanvas(context)
    var chart: Chart? = null
        set(value) {
            field = value
            value?.setOnDataUpdated { WeakReference { invalidate() }.get()?.invoke() }
            value?.setOnTouchDataSelected { WeakReference { vibrator.playHapticFeedBack() }.get()?.invoke() }
            invalidate()
        }

    private val vibrator = context.getVibrator()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Refreshed on every pass because onDraw supplies the canvas for that pass only.
        kanvas.nativeCanvas = canvas
        chart?.draw()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Arguments go height first, then width, matching the named parameters the composable
        // version passes.
        chart?.setChartSize(height.toDp(), width.toDp())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val chart = chart
        // When the chart disables vertical scroll, the parent is told not to intercept, so a
        // scrolling container cannot take over a drag. With no chart this sends false.
        parent.requestDisallowInterceptTouchEvent(chart?.disableVerticalScroll ?: false)
        return if (chart != null) {
            chart.onTouch(event.toChartTouchEvent())
        } else {
            false
        }
    }
}
