/*
 * Shows today's step count against the step goal as a progress ring, with a bar chart of step
 * history below it for a chosen week, month or year. ActivityFragment holds all the state: the
 * selected tab, how many periods back to show, and flows for chart data, today's steps and the
 * Google Fit connection. It turns these into a StepProgress and a ChartUiState and hands them,
 * with callbacks, to StepActivityScreen. The screen composables only render and report taps back.
 * Both charts are platform ChartView instances inside AndroidView: they are built once in a
 * factory and then fed new data in each update pass.
 */
package com.ixlanor.secondo.screens.activity

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixlanor.commonui.CircularLoadingIndicator
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.ThemePreviewProviders
import com.ixlanor.commonui.TimePeriodTab
import com.ixlanor.commonui.TimePeriodTabRow
import com.ixlanor.secondo.screens.workout.dailygoal.DateNavigationRow
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.provider.MainFonts
import com.ixlanor.secondo.provider.googlefit.GoogleFitUiState
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.watch.display.AndroidKanvas
import com.ixlanor.watch.graphs.BarChart
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.CircularProgressChart
import com.ixlanor.watch.graphs.createStepsHistoryChart
import com.ixlanor.watch.graphs.showStepsPeriodMonth
import com.ixlanor.watch.graphs.showStepsPeriodWeek
import com.ixlanor.watch.graphs.showStepsPeriodYear
import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.theme.DarkThemeChartColors
import com.ixlanor.watch.workout.Action
import com.ixlanor.secondo.R
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.datetime.now
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.googlefit.GoogleFitProvider
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.HealthGoalsViewModel
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.workout.HistoryPeriodTab
import com.ixlanor.watch.workout.StepsViewModel
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus

/**
 * Chart state used only by the two previews below: a ChartTheme built from four identical color
 * lambdas, default MainFonts and a true flag, with every other ChartUiState field left at its
 * default.
 */
internal val previewChartUiState = ChartUiState(
    theme = ChartTheme(
        DarkThemeChartColors(
            { Kolor.fromArgb(0, 0, 0) },
            { Kolor.fromArgb(0, 0, 0) },
            { Kolor.fromArgb(0, 0, 0) },
            { Kolor.fromArgb(0, 0, 0) },
        ),
        MainFonts(),
        true,
    ),
)

/**
 * Preview of a day still under its goal, 6500 of 10000 steps, with Google Fit disconnected, drawn
 * on the theme's background color.
 */
@Preview
@Composable
private fun PreviewStepActivityScreen(
    @PreviewParameter(ThemePreviewProviders::class) provider: ComposeThemeProvider,
) = PreviewWithBackground(provider) {
    // The requestData lambda returns 0 and all callbacks are no-ops, so tapping anything in the
    // preview changes nothing.
    StepActivityScreen(
        progress = StepProgress(steps = 6500, goal = 10000),
        state = previewChartUiState,
        googleFitUiState = GoogleFitUiState(isConnected = false, isLoading = false),
        useSurfaceColor = false,
        requestData = { 0 },
        onSetGoal = {},
        onSelectTimePeriodTab = {},
        onActivityFragmentAction = {},
        onGoogleFitClick = {},
        onBackClick = {},
    )
}

/**
 * Preview across the standard screen sizes of a day past its goal, 12000 of 10000 steps, with
 * Google Fit connected and the surface color as background.
 */
@PreviewScreenSizes
@Composable
private fun PreviewStepActivityScreenDetailed(
    @PreviewParameter(ThemePreviewProviders::class) provider: ComposeThemeProvider,
) = PreviewWithBackground(provider) {
    StepActivityScreen(
        progress = StepProgress(steps = 12000, goal = 10000),
        state = previewChartUiState,
        googleFitUiState = GoogleFitUiState(isConnected = true, isLoading = false),
        useSurfaceColor = true,
        requestData = { 0 },
        onSetGoal = {},
        onSelectTimePeriodTab = {},
        onActivityFragmentAction = {},
        onGoogleFitClick = {},
        onBackClick = {},
    )
}

/**
 * Stateless screen: the caller owns all data and reacts to every callback, and the only local
 * state is the fade used while setting a goal.
 */
@Composable
internal fun StepActivityScreen(
    progress: StepProgress,
    state: ChartUiState,
    googleFitUiState: GoogleFitUiState,
    useSurfaceColor: Boolean,
    requestData: () -> Int,
    onSetGoal: () -> Unit,
    onSelectTimePeriodTab: (TimePeriodTab) -> Unit,
    onActivityFragmentAction: (Action) -> Unit,
    onGoogleFitClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Set to true only by the top bar's set-goal action, just before the onSetGoal callback runs.
    var isSettingGoal by remember { mutableStateOf(false) }
    // Fades the screen out when the goal is being set; the flag resets once the fade has finished.
    val backgroundAlpha by animateFloatAsState(
        targetValue = if (isSettingGoal) 0.32f else 1.0f,
        animationSpec = tween(durationMillis = 350),
        label = "Background Alpha Set Goal",
        finishedListener = { isSettingGoal = false },
    )
    // ActivityFragment passes false, so in the app the screen uses the background color and only
    // the detailed preview uses surface.
    val backgroundColor = if (useSurfaceColor) {
        MaterialTheme.colors.surface
    } else {
        MaterialTheme.colors.background
    }
    // The background is applied before graphicsLayer, so the fill stays opaque while the layer's
    // alpha fades the content drawn inside it.
    Box(
        modifier = Modifier
            .background(backgroundColor, RectangleShape)
            .graphicsLayer { alpha = backgroundAlpha },
        contentAlignment = Alignment.Center,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Calls the private TopBar below, which wraps the shared one and adds the overflow
            // menu.
            TopBar(
                googleFitUiState.isConnected,
                onBackClick,
                {
                    isSettingGoal = true
                    onSetGoal()
                },
                onGoogleFitClick,
            )
            Spacer(Modifier.height(32.dp))
            // requestData is passed here in the slot that StepActivityContent calls
            // getOverflowMenuCount, and from there it reaches the bar chart factory.
            StepActivityContent(
                progress,
                state,
                onSelectTimePeriodTab,
                onActivityFragmentAction,
                requestData,
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            )
        }
        // The loading overlay is a later child of the Box, so it draws on top of the content,
        // centered with a half-transparent black backdrop.
        if (googleFitUiState.isLoading) {
            CircularLoadingIndicator(
                Modifier.background(Color.Black.copy(alpha = 0.5f), RectangleShape),
                LocalAppColorHighlight.current,
            )
        }
    }
}

/**
 * Shares its name with the commonui TopBar. The call inside passes a Modifier first and a trailing
 * content lambda, which selects the commonui version rather than this one.
 */
@Composable
private fun TopBar(
    isGoogleFitEnabled: Boolean,
    onBackClick: () -> Unit,
    onSetGoal: () -> Unit,
    onGoogleFitClick: () -> Unit,
) {
    // Open state of the overflow menu lives here, so it is reset whenever this composable leaves
    // the composition.
    var expanded by remember { mutableStateOf(false) }
    val title = stringResource(R.string.activity)
    TopBar(Modifier, painterResource(R.drawable.ic_chevron_left), onBackClick, title) {
        // Each menu action closes the menu first and only then forwards the tap, so the dropdown
        // is gone before any further UI reacts.
        OverflowMenu(
            expanded = expanded,
            isGoogleFitEnabled = isGoogleFitEnabled,
            onOpen = { expanded = true },
            onDismiss = { expanded = false },
            onSetGoal = {
                expanded = false
                onSetGoal()
            },
            onGoogleFitClick = {
                expanded = false
                onGoogleFitClick()
            },
        )
    }
}

/**
 * The icon button only asks to open the menu; expanded comes back from the caller, which also
 * decides when to close it.
 */
@Composable
private fun OverflowMenu(
    expanded: Boolean,
    isGoogleFitEnabled: Boolean,
    onOpen: () -> Unit,
    onDismiss: () -> Unit,
    onSetGoal: () -> Unit,
    onGoogleFitClick: () -> Unit,
) {
    IconButton(onClick = onOpen) {
        Icon(Icons.Default.MoreVert, contentDescription = null)
    }
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
        DropdownMenuItem(onClick = onSetGoal) {
            Text("Set goal")
        }
        DropdownMenuItem(onClick = onGoogleFitClick) {
            // The label reflects the current connection, so the same item disconnects when
            // connected and connects otherwise.
            Text(if (isGoogleFitEnabled) "Disconnect Google Fit" else "Connect Google Fit")
        }
    }
}

/**
 * Lays out top to bottom: the progress row, the period tabs, the date navigation row, then the bar
 * chart filling the remaining space.
 */
@Composable
private fun StepActivityContent(
    progress: StepProgress,
    state: ChartUiState,
    onSelectTimePeriodTab: (TimePeriodTab) -> Unit,
    onActivityFragmentAction: (Action) -> Unit,
    getOverflowMenuCount: () -> Int,
    modifier: Modifier = Modifier,
) = Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    DailyHundredSection(progress, state.theme)

    Spacer(Modifier.height(40.dp))
    // Tab labels are uppercased with the current platform locale, so letter-case rules follow the
    // device language.
    val weekLabel = stringResource(R.string.general_week).uppercase(Locale.current.platformLocale)
    val monthLabel = stringResource(R.string.general_month).uppercase(Locale.current.platformLocale)
    val yearLabel = stringResource(R.string.general_year).uppercase(Locale.current.platformLocale)
    TimePeriodTabRow(
        tabs = listOf(
            weekLabel to TimePeriodTab.Week,
            monthLabel to TimePeriodTab.Month,
            yearLabel to TimePeriodTab.Year,
        ),
        onTabSelected = onSelectTimePeriodTab,
    )

    Spacer(Modifier.height(16.dp))
    // The previous and next arrows map to Action.PreviousDate and Action.NextDate, and each arrow
    // is enabled only when the state allows it.
    DateNavigationRow(
        yearLabel = state.yearLabel,
        timePeriodLabel = state.timePeriodLabel,
        isNextClickable = state.isNextDateClickable,
        isPrevClickable = state.isPrevDateClickable,
        onPrevClicked = { onActivityFragmentAction(Action.PreviousDate) },
        onNextClicked = { onActivityFragmentAction(Action.NextDate) },
    )

    Spacer(Modifier.height(16.dp))
    StepsBarChart(
        modifier = Modifier.fillMaxSize(),
        state.stepEntries,
        state.timePeriodTab,
        state.showNoDataText,
        state.theme,
        getOverflowMenuCount,
    )
}

/**
 * Centered row: two stacked words on the left, the 92 dp progress ring in the middle, and the
 * formatted step count above the goal on the right.
 */
@Composable
private fun DailyHundredSection(progress: StepProgress, theme: ChartTheme) = Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
        Text(
            text = "Daily",
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h3,
        )
        Text(
            text = "hundred",
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h3,
        )
    }
    Spacer(Modifier.width(24.dp))
    CircularProgressChart(
        modifier = Modifier
            .size(92.dp),
        progress = progress,
        theme = theme,
    )
    Spacer(Modifier.width(24.dp))
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = progress.formattedSteps,
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h3,
        )
        Text(
            text = progress.formattedGoal,
            color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f),
            style = MaterialTheme.typography.h5,
        )
    }
}

/**
 * Wraps the platform CircularProgressChart in an AndroidView and re-feeds it whenever progress
 * changes.
 */
@Composable
private fun CircularProgressChart(
    modifier: Modifier = Modifier,
    progress: StepProgress,
    theme: ChartTheme,
) {
    val context = LocalContext.current
    // The canvas and chart are created once per entry into the composition. The chart keeps the
    // colors and fonts of the theme it first receives.
    val kanvas = remember { AndroidKanvas(context) }
    val chart = remember { CircularProgressChart(kanvas, theme.colors, theme.fonts) }
    // The factory attaches the already-remembered canvas and chart to a new ChartView, so update
    // and dispose both act on that same chart object.
    AndroidView(
        factory = {
            val view = ChartView(context)
            view.kanvas = kanvas
            view.chart = chart
            view
        },
        modifier = modifier,
        update = { chartView ->
            (chartView.chart as? CircularProgressChart)?.setDataWithAnimation(progress.goal, progress.steps) {}
        },
    )
    // Stops any running progress animation when the composable leaves the composition, so the
    // chart does not keep animating after its view is gone.
    DisposableEffect(Unit) {
        onDispose { chart.cancelAnimation() }
    }
}

/**
 * The bar chart is created empty in the factory. Each update then switches it to the tab's period
 * layout, sets the no-data flag and loads the entries.
 */
@Composable
private fun StepsBarChart(
    modifier: Modifier = Modifier,
    entries: List<BarEntry>,
    tab: TimePeriodTab,
    showNoData: Boolean,
    theme: ChartTheme,
    requestData: () -> Int,
) {
    val context = LocalContext.current
    // The title is kept as state because it is chosen inside the AndroidView update below. Setting
    // it there recomposes the Text above the chart.
    var chartTitle by remember { mutableStateOf(context.getString(R.string.health_detail_steps_total_title)) }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = chartTitle,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.h4,
            color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f),
        )
        Spacer(Modifier.height(8.dp))

        AndroidView(
            modifier = modifier,
            factory = { ctx ->
                ChartView(ctx).apply {
                    // Built with an empty list; real entries arrive through setData in update. The
                    // requestData lambda is captured once, when the view is created.
                    chart = createStepsHistoryChart(
                        kanvas,
                        theme.colors,
                        theme.fonts,
                        emptyList(),
                        { requestData() },
                        theme.useCornerRadius,
                    ).apply {
                        setNoDataText(getAppString(Key.general_no_data_available))
                    }
                }
            },
            update = { view ->
                val chart = view.chart as BarChart
                when (tab) {
                    TimePeriodTab.Week -> {
                        chart.showStepsPeriodWeek(theme.useCornerRadius)
                        chartTitle = context.getString(R.string.health_detail_steps_total_title)
                    }
                    TimePeriodTab.Month -> {
                        chart.showStepsPeriodMonth(theme.useCornerRadius)
                        chartTitle = context.getString(R.string.health_detail_steps_total_title)
                    }
                    // Only the year view switches to the average title; week and month both show
                    // the total title.
                    TimePeriodTab.Year -> {
                        chart.showStepsPeriodYear(theme.useCornerRadius)
                        chartTitle = context.getString(R.string.health_detail_steps_average_title)
                    }
                }
                chart.showNoDataText = showNoData
                chart.setData(entries)
            },
        )
    }
}

/** The steps of a week, a month or a year, day by day (month by month for a year), against today's goal. */
class ActivityFragment : ComposeFragment() {
    /**
     * Fixed name reported by this ComposeFragment.
     */
    override val name = "ActivityFragment"

    @Composable
    override fun ComposeContent() {
        // The provider and both view models are created once per entry into the composition. The
        // goal is read a single time there, so a goal changed elsewhere is not picked up until the
        // screen is composed afresh.
        val fitness = remember { ProviderFactory.watch.fitness() }
        val viewModel = remember { StepsViewModel(fitness) }
        val goal = remember { HealthGoalsViewModel(fitness).getGoals().steps }
        var tab by remember { mutableStateOf(TimePeriodTab.Week) }
        // How many periods back from the current one the chart shows.
        var periodsBack by remember { mutableIntStateOf(0) }
        // The period is recomputed only when the tab or the offset changes, for example Week with
        // periodsBack 2 gives the week holding the moment two weeks before now.
        val period = remember(tab, periodsBack) { periodOf(tab, periodsBack) }
        // Keyed on period, so a new flow is built and collected each time the period changes.
        // Until its first emission data is null and the screen falls back to no entries, a
        // disabled previous arrow and the no-data text.
        val data by remember(period) {
            // Relies on HistoryPeriodTab having an entry with the same name as each TimePeriodTab
            // entry; valueOf throws for a missing name.
            val historyTab = HistoryPeriodTab.valueOf(tab.name)
            // The bar label pattern depends on the tab: a month pattern for Year, a weekday
            // pattern for Week and a day-of-month pattern for Month.
            val labels = viewModel.stringsBackend.createDateFormatter(if (tab == TimePeriodTab.Year) "MMMMM" else if (tab == TimePeriodTab.Week) "EEEEE" else "d")
            viewModel.observeStepsData(period, TimePeriod.day(), historyTab, labels, viewModel.markerHistoryFormatter(historyTab))
        }.collectAsStateWithLifecycle(initialValue = null)
        // Today's steps start at 0 until the summary flow first emits.
        val stepsToday by remember { viewModel.observeStepsTodaySummary() }.collectAsStateWithLifecycle(initialValue = 0)
        val googleFitConnected by GoogleFitProvider.isConnected.collectAsStateWithLifecycle()
        val scope = rememberCoroutineScope()
        val formats = viewModel.stringsBackend
        StepActivityScreen(
            progress = StepProgress(stepsToday, goal),
            state = ChartUiState(
                yearLabel = formats.createDateFormatter("yyyy").format(period.startTs),
                timePeriodLabel = when (tab) {
                    // The end date is formatted from endTs - 1, one unit before the period's end
                    // stamp, not from endTs itself.
                    TimePeriodTab.Week -> formats.createDateFormatter("d MMM").let { "${it.format(period.startTs)} - ${it.format(period.endTs - 1)}" }
                    TimePeriodTab.Month -> formats.createDateFormatter("LLLL").format(period.startTs)
                    // A year needs no second label, since the year label above already names it.
                    TimePeriodTab.Year -> ""
                },
                stepEntries = data?.entries ?: emptyList(),
                isPrevDateClickable = data?.hasDataBefore ?: false,
                isNextDateClickable = periodsBack > 0,
                showNoDataText = data?.isDataEmpty ?: true,
                timePeriodTab = tab,
            ),
            googleFitUiState = GoogleFitUiState(isConnected = googleFitConnected),
            useSurfaceColor = false,
            requestData = { goal },
            // Setting the goal has no screen in the tree (see the README).
            onSetGoal = {},
            onSelectTimePeriodTab = {
                tab = it
                periodsBack = 0
            },
            onActivityFragmentAction = { periodsBack += if (it == Action.PreviousDate) 1 else -1 },
            onGoogleFitClick = { if (googleFitConnected) scope.launch { GoogleFitProvider.disconnect() } else GoogleFitProvider.connect() },
            onBackClick = { mainController.goBack() },
        )
    }

    /**
     * Steps back from the current moment by whole weeks, months or years in the system time zone.
     * TimePeriod then builds the period that holds the resulting instant, so Month with
     * periodsBack 1 gives the month holding a moment one month before now.
     */
    private fun periodOf(tab: TimePeriodTab, periodsBack: Int): TimePeriod {
        val zone = TimeZone.currentSystemDefault()
        return when (tab) {
            TimePeriodTab.Week -> TimePeriod.week(now().minus(periodsBack, DateTimeUnit.WEEK, zone))
            TimePeriodTab.Month -> TimePeriod.month(now().minus(periodsBack, DateTimeUnit.MONTH, zone))
            TimePeriodTab.Year -> TimePeriod.year(now().minus(periodsBack, DateTimeUnit.YEAR, zone))
        }
    }

    companion object {
        /**
         * Factory for the fragment; it takes no arguments.
         */
        fun newInstance() = ActivityFragment()
    }
}
