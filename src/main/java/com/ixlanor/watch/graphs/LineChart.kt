/*
 * Draws points at an x proportional to their xValue and at a y scaled between the lowest and
 * highest known values, then joins neighbouring known points. EntryChart's touch handling and
 * label drawing rely on xOf and indexAt.
 */
package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.ChartFonts
import kotlin.math.abs

/** Points placed by their x values and joined by lines; a point of no known value breaks the line. */
class LineChart(
    canvas: Kanvas,
    colors: ChartColors,
    fonts: ChartFonts,
    entries: List<PointEntry>,
) : EntryChart(canvas, colors, fonts) {
    init {
        setData(entries)
    }

    private val points get() = data.filterIsInstance<PointEntry>()

    private fun PointEntry.known() = (lineChartValue as? Known)?.value

    override fun xOf(index: Int): Float {
        val points = points
        val point = points.getOrNull(index) ?: return 0f
        val first = points.first().xValue
        val span = points.last().xValue - first
        // Points should be in ascending xValue to stay within 0..chartRight. For example, xValues
        // 0, 30 and 60 with chartRight 200 put the middle point at 100. A lone point goes to the
        // middle.
        return if (span <= 0) chartRight / 2 else chartRight * (point.xValue - first) / span
    }

    /**
     * The nearest point wins, and on a tie the first one does.
     */
    override fun indexAt(x: Float): Int = points.indices.minByOrNull { abs(xOf(it) - x) } ?: 0

    override fun markerValue(entry: ChartEntry): String = (entry as? PointEntry)?.known()?.toString() ?: "-"

    override fun drawEntries() {
        val values = points.mapNotNull { it.known() }
        if (values.isEmpty()) return
        // The margin of 10 keeps high - low at least 20, so y never divides by zero. For example,
        // values from 60 to 100 give a scale from 50 to 110.
        val low = values.min() - 10f
        val high = values.max() + 10f
        fun y(value: Int) = chartBottom - (chartBottom - chartTop) * (value - low) / (high - low)
        drawAxisLabel("${high.toInt()}", chartTop)
        drawAxisLabel("${low.toInt()}", chartBottom)
        points.forEachIndexed { index, point ->
            val value = point.known() ?: return@forEachIndexed
            val previous = points.getOrNull(index - 1)?.known()
            if (previous != null) canvas.drawLine(xOf(index - 1), y(previous), xOf(index), y(value), paints.highlightFill, 2f)
            canvas.drawCircle(xOf(index), y(value), if (point.isSelected || index == touched) 4f else 2f, paints.highlightFill)
        }
    }
}
