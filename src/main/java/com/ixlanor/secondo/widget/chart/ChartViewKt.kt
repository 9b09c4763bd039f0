/*
 * Is the Compose counterpart of the same chart host, plus shared helpers. A Canvas composable
 * registers the chart's callbacks once and pushes new data whenever the data list changes. Each
 * data update stores a timestamp in state, and reading that state in onDraw makes Compose redraw.
 * Touches reach the chart after the parent is told whether to stop intercepting. The helpers build
 * a theme from the theme provider and map MotionEvent actions to chart touch events.
 */
@file:JvmName("ChartViewKt")

package com.ixlanor.secondo.widget.chart

import android.view.MotionEvent
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.RequestDisallowInterceptTouchEvent
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.utils.getVibrator
import com.ixlanor.secondo.utils.playHapticFeedBack
import com.ixlanor.watch.display.AndroidKanvas
import com.ixlanor.watch.display.PointF
import com.ixlanor.watch.display.toDp
import com.ixlanor.watch.graphs.Chart
import com.ixlanor.watch.graphs.ChartEntry
import com.ixlanor.watch.graphs.TouchListener
import com.ixlanor.watch.theme.ChartTheme

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ChartView(
    chart: Chart,
    data: List<ChartEntry>,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val vibrator = remember { context.getVibrator() }
    val event = remember { RequestDisallowInterceptTouchEvent() }
    // Holds the time of the last data update. A value of 0 means the chart has not reported any
    // update yet, and onDraw skips drawing until then.
    val state = remember { mutableLongStateOf(0L) }

    // Keyed on Unit, so the callbacks are set once when this enters composition and are not set
    // again if a different chart is passed later. onDispose leaves them attached.
    DisposableEffect(Unit) {
        chart.setOnDataUpdated { state.longValue = System.currentTimeMillis() }
        chart.setOnTouchDataSelected { vibrator.playHapticFeedBack() }
        onDispose {}
    }

    // Restarts only when data changes by equality, which hands the new list to the chart.
    LaunchedEffect(data) {
        chart.setData(data)
    }

    Canvas(
        modifier = modifier
            .onGloballyPositioned {
                chart.setChartSize(height = it.size.height.toDp(), width = it.size.width.toDp())
            }
            .pointerInteropFilter(event) {
                val disableVerticalScroll = chart.disableVerticalScroll
                // Sending true asks the parent not to intercept the rest of this gesture.
                event(disableVerticalScroll)
                // The chart's return value decides whether this event counts as consumed.
                chart.onTouch(it.toChartTouchEvent())
            },
        onDraw = {
            if (state.longValue > 0) {
                (chart.canvas as? AndroidKanvas)?.nativeCanvas = drawContext.canvas.nativeCanvas
                // A chart whose canvas is not an AndroidKanvas still draws here, but its native
                // canvas is not updated for this pass.
                chart.draw()
            }
        },
    )
}

/**
 * Is a getter, so every read builds a new ChartTheme and queries the theme provider three times.
 */
val chartViewTheme: ChartTheme
    get() = ChartTheme(
        palette = ProviderFactory.getThemeProvider().chartColors,
        fonts = ProviderFactory.getThemeProvider().chartFonts,
        useCornerRadiusStartEntry = ProviderFactory.getThemeProvider().useCornerRadiusInChart,
    )

/**
 * Compares the raw action, so any action other than down, up or move becomes Idle. For example,
 * ACTION_CANCEL maps to Idle. The position is converted to dp.
 */
internal fun MotionEvent.toChartTouchEvent(): TouchListener.Event {
    val point = PointF(x.toDp(), y.toDp())
    return when (action) {
        MotionEvent.ACTION_DOWN -> TouchListener.Event.Begin(point)
        MotionEvent.ACTION_UP -> TouchListener.Event.End(point)
        MotionEvent.ACTION_MOVE -> TouchListener.Event.Changed(point)
        else -> TouchListener.Event.Idle()
    }
}
