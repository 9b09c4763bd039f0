package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.graphs.utils.BarColorType
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.ChartFonts

/**
 * Bars of parts: a stacked entry's values one above the other, each in its own colour, or a range
 * entry from its minimum to its maximum with a mark at its average.
 */
class StackedBarChart(
    canvas: Kanvas,
    colors: ChartColors,
    fonts: ChartFonts,
    entries: List<ChartEntry>,
) : BarChart(canvas, colors, fonts, entries) {
    private val partPaints = listOf(null, BarColorType.WALK, BarColorType.STAND, BarColorType.EXERCISE).map { paints.getColorFor(it) }

    override fun bars(entry: ChartEntry): List<Bar> = when (entry) {
        is StackedBarEntry -> entry.values.runningFold(0f) { sum, value -> sum + value }.zipWithNext().mapIndexed { index, (from, to) ->
            Bar(from, to, partPaints[index % partPaints.size])
        }
        is AvgMaxMinEntry -> {
            val mark = (entry.max - entry.min) * 0.05f + 0.5f
            listOf(
                Bar(entry.min.toFloat(), entry.max.toFloat(), if (entry.isSelected) paints.highlightFill else paints.normalFill),
                Bar(entry.avg - mark, entry.avg + mark, paints.getColorFor(BarColorType.WALK)),
            )
        }
        else -> super.bars(entry)
    }

    override fun markerValue(entry: ChartEntry): String = when (entry) {
        is StackedBarEntry -> entry.markerSubLabel.ifEmpty { "${entry.values.sum()}" }
        is AvgMaxMinEntry -> "${entry.min} - ${entry.max}"
        else -> super.markerValue(entry)
    }
}
