package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.ChartFonts
import com.ixlanor.watch.theme.HorizontalProgressPaints
import com.ixlanor.watch.theme.MarkerViewPaints
import kotlin.math.max

/**
 * A chart of entries along the x axis above a row of labels, with the value scale at the right. A
 * touched entry shows its marker above the chart; while it is touched the chart keeps the page from
 * scrolling.
 */
abstract class EntryChart(canvas: Kanvas, colors: ChartColors, fonts: ChartFonts) : Chart(canvas) {
    protected val paints = HorizontalProgressPaints(fonts, colors, canvas)
    private val markerPaints = MarkerViewPaints(fonts, colors, canvas)

    /** Every how many entries an x label is drawn. */
    var labelEvery = 1

    /** The touched entry's index, null while nothing is touched. */
    protected var touched: Int? = null
        private set

    protected val chartTop get() = MARKER_HEIGHT
    protected val chartBottom get() = height - LABEL_HEIGHT
    protected val chartRight get() = width - AXIS_WIDTH

    /** The index of the entry at [x], which lies inside the chart. */
    protected abstract fun indexAt(x: Float): Int

    /** The x of the entry at [index]. */
    protected abstract fun xOf(index: Int): Float

    /** The second line of an entry's marker, under its label. */
    protected abstract fun markerValue(entry: ChartEntry): String

    protected abstract fun drawEntries()

    override fun draw() {
        if (width <= 0f || height <= 0f) return
        canvas.drawLine(0f, chartBottom, chartRight, chartBottom, paints.normalFill)
        if (showNoDataText) {
            canvas.drawText(noDataTextOrDefault, width / 2, (chartTop + chartBottom) / 2, paints.text)
            return
        }
        drawEntries()
        data.forEachIndexed { index, entry ->
            if (entry.xAxisLabel.isNotEmpty() && index % labelEvery == 0) canvas.drawText(entry.xAxisLabel, xOf(index), height - 4f, paints.text)
        }
        touched?.let { index -> data.getOrNull(index)?.let { drawMarker(xOf(index), it) } }
    }

    /** The value scale's label at [y], right of the chart. */
    protected fun drawAxisLabel(text: String, y: Float) = canvas.drawText(text, chartRight + AXIS_WIDTH / 2, y + 4f, paints.text)

    private fun drawMarker(x: Float, entry: ChartEntry) {
        val subtitle = markerValue(entry)
        val boxWidth = max(canvas.measureText(entry.markerLabel, markerPaints.markerTitle), canvas.measureText(subtitle, markerPaints.markerSubtitle)) + 16f
        val left = (x - boxWidth / 2).coerceIn(0f, max(width - boxWidth, 0f))
        canvas.drawLine(x, MARKER_HEIGHT - 4f, x, chartBottom, markerPaints.markerBackground)
        canvas.drawRect(left, 0f, left + boxWidth, MARKER_HEIGHT - 4f, markerPaints.markerBackground, 4f)
        canvas.drawText(entry.markerLabel, left + boxWidth / 2, 14f, markerPaints.markerTitle)
        canvas.drawText(subtitle, left + boxWidth / 2, 28f, markerPaints.markerSubtitle)
    }

    override fun onTouch(event: TouchListener.Event): Boolean {
        if (data.isEmpty() || showNoDataText) return false
        val point = when (event) {
            is TouchListener.Event.Begin -> event.point
            is TouchListener.Event.Changed -> event.point
            else -> null
        }
        disableVerticalScroll = point != null
        val index = point?.let { indexAt(it.x.coerceIn(0f, chartRight)) }
        if (index != touched) {
            touched = index
            if (index != null) touchDataSelected()
            setData(data)
        }
        return true
    }

    companion object {
        const val MARKER_HEIGHT = 36f
        const val LABEL_HEIGHT = 20f
        const val AXIS_WIDTH = 40f
    }
}
