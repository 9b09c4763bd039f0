/*
 * Shows step history as a bar chart for week, month or year, with that period's trend section
 * below it. A Compose tab row drives show, which updates the current period, shows the matching
 * trend section, restyles the chart and swaps the data collection job. The three trend sections
 * are filled once, in order, after the view is created. Only the section for the current period is
 * visible. The chart is built with no entries and gets its data only from the flow that show
 * collects.
 */
package com.ixlanor.secondo.screens.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.intl.Locale
import androidx.lifecycle.lifecycleScope
import com.ixlanor.commonui.TimePeriodTab
import com.ixlanor.commonui.TimePeriodTabRow
import com.ixlanor.secondo.R
import com.ixlanor.secondo.databinding.FragmentGenericWorkoutMetricHistoryBinding
import com.ixlanor.secondo.databinding.HealthTrendSectionBinding
import com.ixlanor.secondo.databinding.HealthTrendStepsProgressBarsBinding
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.utils.gone
import com.ixlanor.secondo.utils.visible
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.secondo.widget.chart.chartViewTheme
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.HealthGoalsViewModel
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.graphs.BarChart
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.createStepsHistoryChart
import com.ixlanor.watch.graphs.createStepsLastSevenDaysChart
import com.ixlanor.watch.graphs.showStepsPeriodMonth
import com.ixlanor.watch.graphs.showStepsPeriodWeek
import com.ixlanor.watch.graphs.showStepsPeriodYear
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import com.ixlanor.watch.workout.HistoryPeriodTab
import com.ixlanor.watch.workout.StepsViewModel
import com.ixlanor.watch.workout.WorkoutPeriod
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The steps of this week, month or year, as picked in the tabs, and below the chart that period's trend against the last. */
class GenericWorkoutMetricHistoryFragment : BaseFragment() {
    override val name = "GenericWorkoutMetricHistoryFragment"

    private lateinit var binding: FragmentGenericWorkoutMetricHistoryBinding
    private lateinit var chart: BarChart
    private val viewModel by lazy { StepsViewModel(ProviderFactory.watch.fitness()) }
    /**
     * Read once, lazily. The history chart gets it through a lambda, while the trend charts get
     * the value itself.
     */
    private val goal by lazy { HealthGoalsViewModel(ProviderFactory.watch.fitness()).getGoals().steps }
    private val theme by lazy { chartViewTheme }
    /**
     * Starts on WEEK and keeps the last tab picked. HealthTrendManager reads it through a lambda,
     * so it always sees the current period.
     */
    private var period = WorkoutPeriod.WEEK
    /**
     * Holds the collection for the period on screen, so that show can cancel it when another
     * period is picked.
     */
    private var chartJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGenericWorkoutMetricHistoryBinding.inflate(inflater, container, false)
        // Created with no entries; the data arrives through show once the view exists.
        chart = createStepsHistoryChart(binding.chartView.kanvas, theme.colors, theme.fonts, emptyList(), { goal }, theme.useCornerRadius).apply {
            setNoDataText(getAppString(Key.general_no_data_available))
        }
        binding.chartView.chart = chart
        binding.periodTabs.setContent {
            BrandTheme {
                val locale = Locale.current.platformLocale
                TimePeriodTabRow(
                    tabs = listOf(
                        stringResource(R.string.general_week).uppercase(locale) to TimePeriodTab.Week,
                        stringResource(R.string.general_month).uppercase(locale) to TimePeriodTab.Month,
                        stringResource(R.string.general_year).uppercase(locale) to TimePeriodTab.Year,
                    ),
                    onTabSelected = { show(WorkoutPeriod.entries[it.ordinal]) },
                )
            }
        }
        HealthTrendManager(binding) { period }.initClickListeners()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the default period here instead of in onCreateView, once the binding and the chart
        // are ready.
        show(period)
        // The week, month and year trends load one after another. A section with no step data gets
        // its texts but no bars.
        viewLifecycleOwner.lifecycleScope.launch {
            val week = viewModel.getWeeklyTrend()
            val weekBars = ChartView(requireContext()).apply {
                chart = createStepsLastSevenDaysChart(kanvas, theme.colors, theme.fonts, week.trend, goal, theme.useCornerRadius)
                // 120dp converted to pixels, for example 330 pixels at a density of 2.75.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (120 * resources.displayMetrics.density).toInt())
            }
            fill(binding.trendWeek, week.name, week.description, weekBars.takeIf { week.hasStepsData })
            val month = viewModel.getMonthlyTrend()
            val monthBars = progressBars(month.currMonthName, month.currAverageSteps, month.prevMonthName, month.prevAverageSteps, month.amountToRender)
            fill(binding.trendMonth, month.name, month.description, monthBars.takeIf { month.hasStepsData })
            val year = viewModel.getYearlyTrend()
            val yearBars = progressBars(year.currYearName, year.currAverageSteps, year.prevYearName, year.prevAverageSteps, year.amountToRender)
            fill(binding.trendYear, year.name, year.description, yearBars.takeIf { year.hasStepsData })
        }
    }

    /** Shows the period's steps in the chart and its trend alone below it. */
    private fun show(period: WorkoutPeriod) {
        this.period = period
        // The sections sit in week, month, year order, so index 0 is shown for WEEK and the other
        // two are hidden.
        listOf(binding.trendWeek, binding.trendMonth, binding.trendYear).forEachIndexed { index, trend ->
            if (index == period.ordinal) trend.root.visible() else trend.root.gone()
        }
        when (period) {
            WorkoutPeriod.WEEK -> chart.showStepsPeriodWeek(theme.useCornerRadius)
            WorkoutPeriod.MONTH -> chart.showStepsPeriodMonth(theme.useCornerRadius)
            WorkoutPeriod.YEAR -> chart.showStepsPeriodYear(theme.useCornerRadius)
        }
        // Each period is paired with a label pattern written in the usual date-pattern letters,
        // for the strings backend to turn into a formatter.
        val (timePeriod, labels) = when (period) {
            WorkoutPeriod.WEEK -> TimePeriod.week() to "EEEEE"
            WorkoutPeriod.MONTH -> TimePeriod.month() to "d"
            WorkoutPeriod.YEAR -> TimePeriod.year() to "MMMMM"
        }
        val tab = HistoryPeriodTab.entries[period.ordinal]
        // Steps are bucketed by day for every period, and HistoryPeriodTab is also picked by the
        // period's ordinal.
        val data = viewModel.observeStepsData(timePeriod, TimePeriod.day(), tab, viewModel.stringsBackend.createDateFormatter(labels), viewModel.markerHistoryFormatter(tab))
        // Cancelling the previous collection keeps a flow that is still running for the old period
        // from overwriting the new one's data.
        chartJob?.cancel()
        chartJob = viewLifecycleOwner.lifecycleScope.launch {
            data.collect {
                // Each emission replaces all the chart's entries and turns the no-data text on or
                // off.
                chart.showNoDataText = it.isDataEmpty
                chart.setData(it.entries)
            }
        }
    }

    private fun fill(trend: HealthTrendSectionBinding, name: String, description: String, bars: View?) {
        trend.title.text = name
        trend.description.text = description
        // Adds to the container, so it is meant to run only once for each created view.
        bars?.let { trend.container.addView(it) }
    }

    /** The current and the previous period's average steps, each as a bar on the same [scale]. */
    private fun progressBars(currentName: String, current: BarEntry, previousName: String, previous: BarEntry, scale: Int): View {
        val bars = HealthTrendStepsProgressBarsBinding.inflate(layoutInflater)
        bars.tvCurrentPeriodName.text = currentName
        bars.tvCurrentPeriodProgress.text = "${current.value}"
        bars.tvPreviousPeriodName.text = previousName
        bars.tvPreviousPeriodProgress.text = "${previous.value}"
        // Both bars are drawn on the same scale, so their lengths can be compared.
        listOf(bars.chartCurrentPeriod to current, bars.chartPreviousPeriod to previous).forEach { (view, entry) ->
            view.chart = createStepsLastSevenDaysChart(view.kanvas, theme.colors, theme.fonts, listOf(entry), scale, theme.useCornerRadius)
        }
        return bars.root
    }

    companion object {
        fun newInstance() = GenericWorkoutMetricHistoryFragment()
    }
}
