/*
 * Draws goal progress as Compose bars over a track in the chart theme's normal colour, with an
 * optional caption of the value. HorizontalGoalChart fills one bar to the share of the goal
 * reached. SegmentedGoalChart splits the bar into goal segments and fills them one by one,
 * optionally animating the count. Both read the value once from barData, draw on a Canvas sized to
 * their Box, and share the bar drawing and colour lookup.
 */
package com.ixlanor.secondo.widget.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.widget.chart.chartViewTheme
import com.ixlanor.watch.graphs.BarChartSize
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.utils.BarColorType
import kotlin.math.roundToInt

/**
 * A null type, or any type without a colour of its own, falls back to the highlight colour.
 */
private fun BarColorType?.color(): Color {
    val palette = chartViewTheme.colors
    return Color(
        when (this) {
            BarColorType.WALK -> palette.walk
            BarColorType.STAND -> palette.stand
            BarColorType.EXERCISE -> palette.exercise
            else -> palette.highlight
        }.argb,
    )
}

/**
 * Every bar spans the full canvas height from y 0; only its x, width and corner radius vary.
 */
private fun DrawScope.bar(color: Color, x: Float, width: Float, radius: Float) =
    drawRoundRect(color, Offset(x, 0f), Size(width, size.height), CornerRadius(radius, radius))

/** The value as a number, in thousands ("10k") when [rounded] and it is that large. */
private fun goalText(value: Int, rounded: Boolean) = if (rounded && value >= 1000) "${(value / 1000f).roundToInt()}k" else "$value"

@Composable
private fun GoalText(showText: Boolean, value: Int, isNumberRounded: Boolean) {
    if (showText) Text(goalText(value, isNumberRounded), style = MaterialTheme.typography.caption, color = MaterialTheme.colors.onBackground)
}

/**
 * A bar filled to the share of [goal] that the entry's value reaches, over a track in the chart's normal colour.
 * Rounded ends unless [isSquare]; [isCompact] and a [BarChartSize.Small] size keep the corners tight.
 */
@Composable
fun HorizontalGoalChart(
    barData: () -> BarEntry,
    goal: Int,
    showText: Boolean,
    size: BarChartSize,
    modifier: Modifier = Modifier,
    isSquare: Boolean = false,
    isNumberRounded: Boolean = false,
    isCompact: Boolean = false,
    isRounded: Boolean = !isSquare,
    type: BarColorType? = null,
) {
    val value = barData().value
    // For example, 7500 of a 10000 goal gives 0.75. A value over the goal caps at 1. A goal of 0
    // or less gives 0 rather than dividing by it.
    val share = if (goal > 0) (value.toFloat() / goal).coerceIn(0f, 1f) else 0f
    val track = Color(chartViewTheme.colors.normal.argb)
    val fill = type.color()
    Box(modifier, contentAlignment = Alignment.CenterStart) {
        Canvas(Modifier.matchParentSize()) {
            // In compact or small charts, half the height gives fully round ends; otherwise the
            // radius is 4 dp. Square or unrounded bars use 0.
            val radius = if (!isRounded || isSquare) 0f else if (isCompact || size == BarChartSize.Small) this.size.height / 2 else 4.dp.toPx()
            bar(track, 0f, this.size.width, radius)
            // When no share is reached, only the track is drawn.
            if (share > 0f) bar(fill, 0f, this.size.width * share, radius)
        }
        GoalText(showText, value, isNumberRounded)
    }
}

/**
 * A bar of [goal] segments (one per hour of the stand goal), as many filled as the entry's value; animated to its
 * value when [animate]. With [transparentOnEmpty], an empty value draws no track.
 */
@Composable
fun SegmentedGoalChart(
    barData: () -> BarEntry,
    goal: Int,
    showText: Boolean,
    size: BarChartSize,
    modifier: Modifier = Modifier,
    animate: Boolean = true,
    transparentOnEmpty: Boolean = true,
    isSquare: Boolean = false,
    isNumberRounded: Boolean = false,
    isCompact: Boolean = false,
    isRounded: Boolean = !isSquare,
) {
    val value = barData().value
    // A negative value fills no segments, and a value past the goal fills them all.
    val filled = value.coerceIn(0, goal).toFloat()
    // The animation runs from the count last shown. So a change from 3 to 5 fills the fourth and
    // then the fifth segment.
    val shown = if (animate) animateFloatAsState(filled, label = "segments").value else filled
    val track = Color(chartViewTheme.colors.normal.argb)
    val fill = BarColorType.STAND.color()
    Box(modifier, contentAlignment = Alignment.CenterStart) {
        Canvas(Modifier.matchParentSize()) {
            // A goal of 0 or less lays out no segments, which also keeps the width below from
            // dividing by zero. The caption is still shown.
            if (goal <= 0) return@Canvas
            val gap = (if (size == BarChartSize.Small || isCompact) 1.dp else 2.dp).toPx()
            // The segments share the width left after goal − 1 gaps. For example, 12 segments on
            // 300 px with 2 px gaps are (300 − 22) / 12 ≈ 23.2 px each.
            val width = (this.size.width - gap * (goal - 1)) / goal
            // The radius is capped at half the smaller side, so a narrow or thin segment stays a
            // pill.
            val radius = if (isRounded && !isSquare) minOf(width, this.size.height) / 2 else 0f
            repeat(goal) { index ->
                val x = index * (width + gap)
                // This tests the real value, not the animated one, so the track vanishes as soon
                // as the value is 0, even while the fill still animates out.
                if (!(transparentOnEmpty && value == 0)) bar(track, x, width, radius)
                // Each segment takes its own slice of the animated count. For example, shown 3.4
                // fills indexes 0 to 2 fully, index 3 to 40%, and later ones not at all.
                val part = (shown - index).coerceIn(0f, 1f)
                if (part > 0f) bar(fill, x, width * part, radius)
            }
        }
        GoalText(showText, value, isNumberRounded)
    }
}
