package com.ixlanor.watch.graphs

import android.graphics.Paint
import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.ChartFonts
import kotlin.math.max

/**
 * One bar from the bottom per entry, and a line at the goal when [goal] gives more than 0. A bar of
 * a colour type takes that type's colour; the selected ones are highlighted.
 */
open class BarChart(
    canvas: Kanvas,
    colors: ChartColors,
    fonts: ChartFonts,
    entries: List<ChartEntry>,
    private val goal: () -> Int = { 0 },
    var useCornerRadius: Boolean = true,
) : EntryChart(canvas, colors, fonts) {
    private val goalPaint = canvas.createColorPaint(colors.importantText, true)

    init {
        setData(entries)
    }

    /** A part of a bar, from one value to another. */
    protected class Bar(val from: Float, val to: Float, val paint: Paint)

    /** The parts of an entry's bar, bottom first. */
    protected open fun bars(entry: ChartEntry): List<Bar> {
        val bar = entry as? BarEntry ?: return emptyList()
        val paint = when {
            bar.colorType != null -> paints.getColorFor(bar.colorType)
            bar.isSelected -> paints.highlightFill
            else -> paints.normalFill
        }
        return listOf(Bar(0f, bar.value.toFloat(), paint))
    }

    override fun markerValue(entry: ChartEntry): String = (entry as? BarEntry)?.let { it.markerSubLabel.ifEmpty { "${it.value}" } }.orEmpty()

    private val slot get() = chartRight / max(data.size, 1)

    override fun indexAt(x: Float): Int = (x / slot).toInt().coerceIn(0, max(data.size - 1, 0))

    override fun xOf(index: Int): Float = slot * (index + 0.5f)

    override fun drawEntries() {
        val goal = goal()
        val maxValue = max(data.maxOfOrNull { entry -> bars(entry).maxOfOrNull { it.to } ?: 0f } ?: 0f, goal.toFloat()).coerceAtLeast(1f)
        fun y(value: Float) = chartBottom - (chartBottom - chartTop) * value / maxValue
        drawAxisLabel("${maxValue.toInt()}", chartTop)
        drawAxisLabel("0", chartBottom)
        val barWidth = slot * 0.6f
        data.forEachIndexed { index, entry ->
            val center = xOf(index)
            bars(entry).forEach {
                canvas.drawRect(center - barWidth / 2, y(it.to), center + barWidth / 2, y(it.from), it.paint, if (useCornerRadius) barWidth / 4 else 0f)
            }
        }
        if (goal > 0) {
            canvas.drawLine(0f, y(goal.toFloat()), chartRight, y(goal.toFloat()), goalPaint)
            drawAxisLabel("$goal", y(goal.toFloat()))
        }
    }
}

/** A week of days: each day's label. */
fun BarChart.showStepsPeriodWeek(useCornerRadius: Boolean) = showPeriod(1, useCornerRadius)

/** A month of days: the label of every seventh day. */
fun BarChart.showStepsPeriodMonth(useCornerRadius: Boolean) = showPeriod(7, useCornerRadius)

/** A year of months: each month's label. */
fun BarChart.showStepsPeriodYear(useCornerRadius: Boolean) = showPeriod(1, useCornerRadius)

private fun BarChart.showPeriod(labelEvery: Int, useCornerRadius: Boolean) {
    this.labelEvery = labelEvery
    this.useCornerRadius = useCornerRadius
}
