/*
 * Shows the history of daily steps, stand and exercise goals as a grid of cells, either one cell
 * per day of a month or one cell per entry of a year. The fragment owns the HistoryState and the
 * loaded items, and reloads both on a background dispatcher whenever the state changes.
 * DailyGoalHistoryScreen does not change the period itself: it reports tab, previous and next
 * clicks upward and keeps only the selected cell. That selection is cleared on any navigation, tab
 * switch or outside tap. The selected item, with its root offset and size, is passed to
 * HistoryInfoScreen.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.CircularLoadingIndicator
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.commonui.TopBar
import com.ixlanor.datetime.atStartOfWeek
import com.ixlanor.datetime.plus
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.widget.compose.HorizontalGoalChart
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.secondo.widget.compose.SegmentedGoalChart
import com.ixlanor.watch.AndroidDateFormatter
import com.ixlanor.watch.graphs.BarChartSize
import com.ixlanor.watch.graphs.utils.BarColorType
import com.ixlanor.watch.workout.DailyGoalsProgressItem
import com.ixlanor.watch.workout.HistoryPeriodTab
import com.ixlanor.watch.workout.HistoryState
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.fitness.HealthGoals
import com.ixlanor.watch.workout.dailyGoalsProgressItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/** The daily-goal history: the cells of the shown month or year, loaded from the fitness data whenever it changes. */
class WorkoutDailyGoalHistoryFragment : ComposeFragment() {
    override val name: String
        get() = "WorkoutDailyGoalHistoryFragment"

    @Composable
    override fun ComposeContent() {
        // Remembered, so the config provider is asked for the locale only on first composition;
        // the same locale then feeds every formatter built below.
        val locale = remember { ProviderFactory.createConfigProvider().translationCompatibleLocale }
        val fitness = ProviderFactory.getWatch().fitness()
        // The screen opens on the Month tab, with a standalone full month name formatter ("LLLL")
        // handed to HistoryState.
        var historyState by remember { mutableStateOf(HistoryState(HistoryPeriodTab.Month, AndroidDateFormatter("LLLL", locale))) }
        var items by remember { mutableStateOf(emptyList<DailyGoalsProgressItem>()) }
        // Earlier periods can be opened while steps are stored before the shown one.
        var hasDataBefore by remember { mutableStateOf(false) }
        // Keyed on historyState, so each tab switch or prev/next step cancels a running load and
        // starts a new one for the new period.
        LaunchedEffect(historyState) {
            // Emptying the list first makes Calendar and CalendarYear show the loading indicator
            // until the new period's cells arrive, instead of the old period's cells.
            items = emptyList()
            // Asks the fitness source whether steps exist before the start of the shown period;
            // the answer enables or disables the previous arrow.
            hasDataBefore = withContext(Dispatchers.IO) { fitness.hasStepsDataBefore(historyState.timePeriod.start) }
            // A day is titled by its number, a month by its short name.
            val title = AndroidDateFormatter(if (historyState.historyTab == HistoryPeriodTab.Year) "MMM" else "d", locale)
            // Builds one item per cell off the main thread; the lambda titles each cell by
            // formatting its instant in epoch milliseconds with the pattern chosen above.
            items = withContext(Dispatchers.IO) {
                dailyGoalsProgressItems(fitness, historyState, HealthGoals.default()) { title.format(it.toEpochMilliseconds()) }
            }
        }
        // The isPrevDateClickable flag is merged into a copy at the call site, not into the stored
        // state, so updating hasDataBefore never changes the LaunchedEffect key and never restarts
        // the load.
        DailyGoalHistoryScreen(
            dataItems = items,
            historyState = historyState.copy(isPrevDateClickable = hasDataBefore),
            onBackClicked = { mainController.goBack() },
            onTabSelected = { historyState = historyState.copy(period = it) },
            onPrevDateClicked = { historyState = historyState.previous() },
            onNextDateClicked = { historyState = historyState.next() },
        )
    }
}

/**
 * Stateless about the period: all period changes go out through the callbacks and come back as a
 * new historyState and dataItems. Its only own state is the selected cell and the tab highlight.
 */
@Composable
internal fun DailyGoalHistoryScreen(
    dataItems: List<DailyGoalsProgressItem>,
    historyState: HistoryState,
    onBackClicked: () -> Unit,
    onTabSelected: (HistoryPeriodTab) -> Unit,
    onPrevDateClicked: () -> Unit,
    onNextDateClicked: () -> Unit,
) {
    // Null means no cell is selected; otherwise it holds the item and the cell's root position and
    // size.
    var selectedItemState: SelectedItemState? by remember {
        mutableStateOf(null)
    }
    // The sheet has rounded top corners and square bottom corners. A tap on the surface that no
    // clickable cell consumes clears the selection.
    Box(
        modifier = Modifier
            .background(MaterialTheme.colors.surface, MaterialTheme.shapes.large.copy(bottomStart = CornerSize(0.dp), bottomEnd = CornerSize(0.dp)))
            .noRippleClickable { selectedItemState = null },
    ) {
        Column {
            TopBar(
                modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 8.dp),
                navigationIcon = painterResource(R.drawable.ic_chevron_left),
                onNavigationClick = { onBackClicked() },
                title = stringResource(R.string.health),
            )
            Spacer(modifier = Modifier.height(32.dp))
            Column(modifier = Modifier.padding(horizontal = 12.dp)) {
                // The tab highlight is kept here, apart from historyState, and starts on Month to
                // match the fragment's initial state. The grid below still follows
                // historyState.historyTab.
                var historyInterval: HistoryPeriodTab by remember {
                    mutableStateOf(HistoryPeriodTab.Month)
                }
                val tabs = listOf(
                    stringResource(R.string.general_month) to HistoryPeriodTab.Month,
                    stringResource(R.string.general_year) to HistoryPeriodTab.Year,
                )
                // A tab click moves the highlight at once, reports the tab upward and drops the
                // selection, whose cell would no longer be shown.
                TimePeriodTabRow(
                    tabs = tabs,
                    selectedTab = historyInterval,
                    onTabSelected = {
                        historyInterval = it
                        onTabSelected(it)
                        selectedItemState = null
                    },
                )

                Spacer(modifier = Modifier.height(16.dp))

                // Both labels and both arrow states come from historyState. The previous arrow
                // reflects the fragment's hasDataBefore check for the shown period.
                DateNavigationRow(
                    yearLabel = historyState.dateTimeHeaderText,
                    timePeriodLabel = historyState.dateTimeText,
                    isNextClickable = historyState.isNextDateClickable,
                    isPrevClickable = historyState.isPrevDateClickable,
                    onPrevClicked = {
                        onPrevDateClicked()
                        selectedItemState = null
                    },
                    onNextClicked = {
                        onNextDateClicked()
                        selectedItemState = null
                    },
                )
                Spacer(modifier = Modifier.height(8.dp))
                GoalsText(historyState)
                // Tapping the selected cell again deselects it. Tapping any other cell replaces
                // the selection with that item and its geometry; items are compared with ==.
                val onClick: (DailyGoalsProgressItem, Offset, IntSize) -> Unit = { dataItem: DailyGoalsProgressItem, offset: Offset, size: IntSize ->
                    selectedItemState = if (selectedItemState?.data == dataItem) {
                        null
                    } else {
                        SelectedItemState(dataItem, offset, size)
                    }
                }
                // The grid type follows historyState, so after a tab click the grid switches only
                // once the fragment passes the new state back.
                if (historyState.historyTab == HistoryPeriodTab.Year) {
                    CalendarYear(dataItems, selectedItemState, onClick)
                } else {
                    Calendar(dataItems, selectedItemState, onClick)
                }
            }
        }

        // Drawn after the Column inside the Box, so it sits on top of the grid; its dismiss
        // callback clears the selection.
        HistoryInfoScreen(selectedItemState) { selectedItemState = null }
    }
}

/**
 * Lays out a month as seven columns: a weekday header row, blank cells up to the first day's
 * weekday, then one cell per item in list order. An empty list is treated as still loading.
 */
@Composable private fun Calendar(dataItems: List<DailyGoalsProgressItem>, selectedItemState: SelectedItemState?, onClick: ((DailyGoalsProgressItem, Offset, IntSize) -> Unit)) {
    // "EEEEE" is the narrow weekday name, usually one letter, used for the header row.
    val formatter = remember { AndroidDateFormatter("EEEEE", ProviderFactory.createConfigProvider().translationCompatibleLocale) }
    if (dataItems.isNotEmpty()) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(7),
            modifier = Modifier.fadingEdgeTop().padding(top = 32.dp),
        ) {
            val timezone = TimeZone.currentSystemDefault()
            // The first item's period start fixes the calendar. The later cells are placed one
            // after another, so the list is taken as consecutive days from that date.
            val start = dataItems.first().timePeriod.start.toLocalDateTime(timezone)
            val weekStart = start.atStartOfWeek(timezone)

            // Seven consecutive days from the week start give the header order, whatever weekday
            // atStartOfWeek returns.
            val longRow = (0 until 7).map {
                weekStart.plus(it, DateTimeUnit.DAY, timezone)
            }
            // Weekday header row
            longRow.forEach { day ->
                item {
                    Text(
                        text = formatter.format(day),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h4,
                        color = MaterialTheme.colors.onBackground,
                    )
                }
            }

            // Empty cells before the first day so it lines up under its weekday
            val spaceWithinLong = longRow.indexOfFirst { it.dayOfWeek == start.dayOfWeek }

            // spaceWithinLong is always 0 to 6, because seven consecutive days cover every
            // weekday. Example: if weekStart is a Monday and the month begins on a Wednesday, the
            // index is 2, so two empty cells come before day 1.
            items(spaceWithinLong) {
            }
            items(dataItems) { dataItem ->
                HistoryItem(
                    item = dataItem,
                    barHeight = 5.dp,
                    textAlign = TextAlign.Center,
                    selectedItem = selectedItemState?.data,
                    isYearMode = false,
                ) { offset, size -> onClick(dataItem, offset, size) }
            }
        }
    } else {
        // Shown whenever dataItems is empty, which includes the moment the fragment clears the
        // list for a reload.
        CircularLoadingIndicator(color = LocalAppColorHighlight.current)
    }
}

/**
 * Year layout with three columns and no header or blank cells, so items simply fill rows in order;
 * twelve items make four rows of three.
 */
@Composable private fun CalendarYear(dataItems: List<DailyGoalsProgressItem>, selectedItemState: SelectedItemState?, onClick: ((DailyGoalsProgressItem, Offset, IntSize) -> Unit)) {
    if (dataItems.isNotEmpty()) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fadingEdgeTop().padding(top = 16.dp),
        ) {
            items(dataItems) { dataItem ->
                HistoryItem(
                    item = dataItem,
                    barHeight = 5.dp,
                    textAlign = TextAlign.Center,
                    selectedItem = selectedItemState?.data,
                    isYearMode = true,
                ) { offset, size -> onClick(dataItem, offset, size) }
            }
        }
    } else {
        CircularLoadingIndicator(color = LocalAppColorHighlight.current)
    }
}

@Composable
fun TimePeriodTabRow(
    modifier: Modifier = Modifier,
    tabs: List<Pair<String, HistoryPeriodTab>>,
    onTabSelected: (HistoryPeriodTab) -> Unit,
    selectedTab: HistoryPeriodTab,
) {
    // Position of the selected tab in the list; it drives both the TabRow indicator and the
    // per-tab alpha below.
    val selectedTabIndex = tabs.indexOfFirst { it.second == selectedTab }
    TabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier
            .minimumInteractiveComponentSize(),
        backgroundColor = MaterialTheme.colors.background,
    ) {
        // Unselected tabs are drawn at half alpha. selectedContentColor is set to the same colour,
        // so the Tab keeps the chosen alpha instead of its own content colour.
        tabs.forEachIndexed { index, (text, tab) ->
            val color = MaterialTheme.colors.onBackground.copy(
                alpha = if (selectedTabIndex == index) {
                    1f
                } else {
                    .5f
                },
            )
            Tab(
                selected = selectedTabIndex == index,
                onClick = { onTabSelected(tab) },
                text = {
                    Text(
                        text,
                        color = color,
                    )
                },
                selectedContentColor = color,
            )
        }
    }
}

@Composable
fun DateNavigationRow(
    modifier: Modifier = Modifier,
    yearLabel: String,
    timePeriodLabel: String,
    isNextClickable: Boolean,
    isPrevClickable: Boolean,
    onPrevClicked: () -> Unit,
    onNextClicked: () -> Unit,
) {
    // A disabled arrow is dimmed to 0.3 alpha; enabled = false on the IconButton also stops its
    // clicks, so the alpha is only the visual part.
    val alphaNext = if (isNextClickable) {
        1f
    } else {
        0.3f
    }
    val alphaPrev = if (isPrevClickable) {
        1f
    } else {
        0.3f
    }

    // Weights 1:2:1 give each arrow a quarter of the row and the title half, keeping the title
    // centred whatever its length.
    Row(
        modifier = modifier.fillMaxWidth(1f),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        IconButton(
            onClick = onPrevClicked,
            modifier = Modifier.weight(1f),
            enabled = isPrevClickable,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_left),
                contentDescription = "Go to previous date",
                modifier = Modifier.graphicsLayer {
                    alpha = alphaPrev
                },
                tint = MaterialTheme.colors.onBackground,
            )
        }

        // Title
        Column(
            modifier = Modifier
                .weight(2f)
                .padding(horizontal = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The year line animates out when its label is empty and back in when one is set, so
            // the period label moves up instead of leaving a blank line.
            AnimatedVisibility(visible = yearLabel.isNotEmpty()) {
                Text(
                    yearLabel,
                    color = MaterialTheme.colors.onBackground,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.h5,
                )
            }
            Text(
                timePeriodLabel,
                color = MaterialTheme.colors.onBackground,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.h3,
            )
        }
        // Next Button
        IconButton(
            onClick = onNextClicked,
            modifier = Modifier.weight(1f),
            enabled = isNextClickable,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = "Go to next date",
                modifier = Modifier.graphicsLayer {
                    alpha = alphaNext
                },
                tint = MaterialTheme.colors.onBackground,
            )
        }
    }
}

@Composable
@Suppress("MaxLineLength")
private fun GoalsText(historyState: HistoryState) {
    // The Year tab is labelled as an average of goals and the Month tab as a total, matching how
    // the cells of each tab are titled.
    Text(
        modifier = Modifier
            .padding(start = 24.dp, top = 8.dp),
        text = if (historyState.historyTab == HistoryPeriodTab.Year) stringResource(R.string.average_goals) else stringResource(R.string.total_goals),
        style = MaterialTheme.typography.h4,
        color = MaterialTheme.colors.onBackground.copy(alpha = .7f),
    )
}

/**
 * One calendar cell: a title and three small bars for steps, stand and exercise against their
 * goals. It reports its own root position and size when tapped.
 */
@Composable
@Suppress("MagicNumber")
private fun HistoryItem(
    modifier: Modifier = Modifier,
    item: DailyGoalsProgressItem,
    barHeight: Dp,
    textAlign: TextAlign,
    selectedItem: DailyGoalsProgressItem?,
    isYearMode: Boolean,
    onClick: ((Offset, IntSize) -> Unit)? = null,
) {
    // Written by onGloballyPositioned on each layout and read only when the cell is tapped, so the
    // click reports the cell's latest geometry.
    var position by remember { mutableStateOf(Offset(0f, 0f)) }
    var size by remember { mutableStateOf(IntSize(0, 0)) }
    val isSelected = selectedItem == item
    // Gap under each bar in dp: wider in year cells, narrower in day cells.
    val padding = if (isYearMode) 4f else 2f
    // The cell is clickable only when a click handler is given and the item has data. Days without
    // data stay inert and cannot be selected.
    val clickModifier = onClick?.let {
        if (item.hasData) {
            modifier.noRippleClickable { onClick(position, size) }
        } else {
            modifier
        }
    } ?: modifier
    // The outer 4.dp padding sits outside the clickable, highlighted box, so the gap between cells
    // is neither tappable nor tinted.
    Box(
        modifier = Modifier.padding(4.dp),
    ) {
        Box(
            modifier = clickModifier
                .clip(RoundedCornerShape(2.dp))
                .background(if (isSelected) Color.White.copy(alpha = 0.2f) else Color.Transparent)
                .onGloballyPositioned {
                    size = it.size
                    // The position is taken relative to the root, so the overlay can place itself
                    // against the whole screen and not against this cell's parent.
                    position = it.localToRoot(Offset.Zero)
                },
        ) {
            Column(
                modifier = Modifier
                    .padding(
                        horizontal = if (isYearMode) 8.dp else 2.dp,
                        vertical = 2.dp,
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Cells without data keep their title but dim it to 0.3 alpha, the same dimming as
                // a disabled arrow.
                Text(
                    modifier = Modifier.fillMaxWidth(1f).padding(bottom = 8.dp),
                    text = item.title,
                    textAlign = textAlign,
                    style = MaterialTheme.typography.h4,
                    color = MaterialTheme.colors.onBackground.copy(
                        alpha = if (item.hasData) 1f else 0.3f,
                    ),
                )

                // Steps progress, passed as a lambda to the chart, against the item's steps goal.
                HorizontalGoalChart(
                    { item.stepsEntry },
                    item.stepsGoal,
                    false,
                    BarChartSize.Small,
                    Modifier.padding(bottom = padding.dp).height(barHeight).fillMaxWidth(1f),
                    isCompact = true,
                    isRounded = true,
                    type = BarColorType.WALK,
                )

                // Stand progress is drawn as segments with animation off, so the cells do not
                // animate on each recomposition of the grid.
                SegmentedGoalChart(
                    { item.standEntry },
                    item.standGoal,
                    false,
                    BarChartSize.Small,
                    Modifier.padding(bottom = padding.dp).height(barHeight).fillMaxWidth(1f),
                    animate = false,
                    isCompact = true,
                    isRounded = true,
                )

                // Exercise bar, coloured with the EXERCISE bar colour, with the same gap below it
                // as the other two bars.
                HorizontalGoalChart(
                    { item.exerciseEntry },
                    item.exerciseGoal,
                    false,
                    BarChartSize.Small,
                    Modifier.padding(bottom = padding.dp).height(barHeight).fillMaxWidth(1f),
                    isCompact = true,
                    isRounded = true,
                    type = BarColorType.EXERCISE,
                )
            }
        }
    }
}

/**
 * Previews only the tab row, with fixed labels and no-op callbacks; the grids and the fitness data
 * are not involved.
 */
@Composable
fun DailyGoalHistoryScreenPreview(themeProvider: ComposeThemeProvider) {
    PreviewWithBackground(themeProvider) {
        TimePeriodTabRow(
            tabs = listOf("Month" to HistoryPeriodTab.Month, "Year" to HistoryPeriodTab.Year),
            onTabSelected = {},
            selectedTab = HistoryPeriodTab.Month,
        )
    }
}
