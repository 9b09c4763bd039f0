/*
 * Shows a workout's detail charts. Heart rate and altitude are line charts and splits a bar chart,
 * each with an optional summary line above. Every public chart goes through DetailChart, which
 * hosts a view-based ChartView inside Compose and builds its chart on that view's kanvas. The
 * altitude climb is given in metres, or in feet rounded down when the profile is not metric (100 m
 * gives 328 ft). The split chart has a fixed 170 dp height and no summary.
 */
package com.ixlanor.secondo.widget.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.secondo.widget.chart.chartViewTheme
import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.graphs.BarChart
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.Chart
import com.ixlanor.watch.graphs.ChartEntry
import com.ixlanor.watch.graphs.LineChart
import com.ixlanor.watch.graphs.PointEntry
import com.ixlanor.watch.theme.ChartTheme

/** A workout's heart rate over its time, with its average above. */
@Composable
fun HeartRateDetailChartView(modifier: Modifier, entries: List<PointEntry>, averageHeartRate: Int, theme: ChartTheme) =
    DetailChart(modifier, "$averageHeartRate bpm", entries) { LineChart(it, theme.colors, theme.fonts, entries) }

/** A workout's altitude over its time, with the height climbed above. */
@Composable
@Suppress("UNUSED_PARAMETER")
fun ElevationDetailChartView(
    modifier: Modifier,
    entries: List<PointEntry>,
    measurement: FitnessProvider.Profile.Measurement,
    elevationGain: String,
    theme: ChartTheme,
) = DetailChart(modifier, elevationGain, entries) { LineChart(it, theme.colors, theme.fonts, entries) }

/** The altitude chart in the app's chart theme, with the height climbed (metres) in the user's unit. */
@Composable
fun ElevationDetailChart(modifier: Modifier, entries: List<PointEntry>, measurement: FitnessProvider.Profile.Measurement, elevationGain: Int) =
    ElevationDetailChartView(
        modifier, entries, measurement,
        if (measurement == FitnessProvider.Profile.Measurement.Metric) "$elevationGain m" else "${(elevationGain * 3.28084).toInt()} ft",
        chartViewTheme,
    )

/** The time each kilometre (or mile) of a workout took, one bar each. */
@Composable
@Suppress("UNUSED_PARAMETER")
fun SplitChartView(
    modifier: Modifier,
    entries: List<BarEntry>,
    theme: ChartTheme,
    type: SessionType,
    measurement: FitnessProvider.Profile.Measurement,
) = DetailChart(modifier.height(170.dp), null, entries) { BarChart(it, theme.colors, theme.fonts, entries, useCornerRadius = theme.useCornerRadius) }

/**
 * create is called only when the ChartView is made, so each view gets its chart once. Later the
 * update block only passes the current entries to that chart.
 */
@Composable
private fun DetailChart(modifier: Modifier, summary: String?, entries: List<ChartEntry>, create: (Kanvas) -> Chart) = Column(modifier) {
    // With a null summary no text is shown, and the chart takes the whole column.
    summary?.let { Text(it, Modifier.padding(start = 16.dp, top = 8.dp), color = MaterialTheme.colors.onSurface, style = MaterialTheme.typography.h3) }
    // weight(1f) gives the chart all the height left below the summary. The column therefore needs
    // a bounded height, such as the split chart's 170 dp.
    AndroidView(
        modifier = Modifier.fillMaxWidth().weight(1f),
        factory = { context -> ChartView(context).apply { chart = create(kanvas) } },
        update = { it.chart?.setData(entries) },
    )
}
