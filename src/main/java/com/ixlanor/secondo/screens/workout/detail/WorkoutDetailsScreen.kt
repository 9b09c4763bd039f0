/*
 * Builds a workout detail screen from state and callbacks supplied by the caller. A scrolling
 * column holds the map and session header, a metrics grid, optional charts, and the delete and
 * Strava buttons, with a toolbar drawn over it. The screen keeps only its own scroll position, the
 * toolbar's measured height and the delete dialog; every user action is passed back through a
 * callback. Expanding the map scrolls the column to the top, locks scrolling, grows the map to
 * screen height and fades out the back icon. When the map finishes loading, its cover and spinner
 * fade out and the expand button fades in on a shared delay.
 */
package com.ixlanor.secondo.screens.workout.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ScrollState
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CircularLoadingIndicator
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.VerticalGrid
import com.ixlanor.commonui.fadingEdgeBottom
import com.ixlanor.secondo.R
import com.ixlanor.secondo.databinding.DialogGenericBinding
import com.ixlanor.secondo.screens.createBottomDialog
import com.ixlanor.secondo.utils.Loading
import com.ixlanor.secondo.widget.chart.chartViewTheme
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.ElevationDetailChartView
import com.ixlanor.secondo.widget.compose.HeartRateDetailChartView
import com.ixlanor.secondo.widget.compose.SplitChartView
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.MetricItem
import kotlinx.coroutines.launch

/**
 * The loading cover's fade-out and the expand button's fade-in share these two values, so they run
 * together: each waits 800 ms, then fades for 350 ms, and finishes at 1150 ms.
 */
private const val mapFadeDuration = 350
private const val mapDelayDuration = 800

/**
 * Used both as the collapsed map height and as the session overview height for valid routes, in
 * dp, so the overview covers exactly the collapsed map area.
 */
@Suppress("MagicNumber")
private val collapsedMapHeight = 250F

/**
 * Lays the screen out from uiState and the map flags. The delete button appears only when there
 * are metrics, and the Strava buttons need isStravaEnabled as well. The map is drawn through
 * renderMap, so the caller owns the map view and reports its state back through isMapLoaded.
 */
@Composable
fun WorkoutDetailScreen(
    uiState: WorkoutDetailsViewModel.UIState,
    isMapVisible: Boolean,
    isMapLoaded: Boolean,
    isMapExpanded: Boolean,
    isStravaEnabled: Boolean,
    chartTheme: ChartTheme,
    colorLoadingIndicator: Color,
    onToggleMapExpansion: () -> Unit,
    onNavigateBack: () -> Unit,
    onHeartRateClick: () -> Unit,
    onElevationClick: () -> Unit,
    onDeleteWorkout: suspend () -> Unit,
    onUploadToStrava: () -> Unit,
    onShareTcxFile: () -> Unit,
    renderMap: @Composable () -> Unit,
) {
    val scrollState = rememberScrollState()
    // The effect restarts each time isMapExpanded changes but only acts when it turns true. It
    // springs the column back to offset 0 so the growing map starts at the top of the screen.
    // Collapsing leaves the scroll position where it is.
    LaunchedEffect(key1 = isMapExpanded) {
        if (isMapExpanded) {
            scrollState.animateScrollTo(0, animationSpec = spring())
        }
    }
    // Stacks the toolbar over the scrolling column. It is declared after the column so it draws on
    // top and stays fixed while the content scrolls.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .background(MaterialTheme.colors.surface)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Scrolling is disabled while the map is expanded, so a drag cannot move the full-screen
        // map away from the top that the effect above scrolled to.
        Column(
            modifier = Modifier.verticalScroll(scrollState, enabled = !isMapExpanded),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            MapOverview(
                overview = uiState.overview,
                isMapVisible = isMapVisible,
                isExpanded = isMapExpanded,
                isRouteValid = uiState.isValidRoute,
                isMapLoaded = isMapLoaded,
                colorLoadingIndicator = colorLoadingIndicator,
                renderMap = renderMap,
            )
            Spacer(Modifier.height(32.dp))
            Metrics(uiState.metrics, Modifier.padding(horizontal = 40.dp))
            Spacer(Modifier.height(32.dp))
            Charts(
                uiState.chartUIState,
                chartTheme,
                onHeartRateClick,
                onElevationClick,
            )
            // With an empty metrics list both button groups are skipped, and only the 56 dp spacer
            // below follows the charts.
            if (uiState.metrics.isNotEmpty()) {
                Spacer(Modifier.height(16.dp))
                DeleteWorkoutButton(onDeleteWorkout)
                if (isStravaEnabled) {
                    Spacer(Modifier.height(16.dp))
                    StravaButtons(onUploadToStrava, onShareTcxFile)
                }
            }
            Spacer(Modifier.height(56.dp))
        }
        // Gets the column's scrollState, so the toolbar background can follow the scroll offset
        // without recomposing the column.
        AnimatedToolbar(
            scrollState,
            isMapLoaded,
            isMapExpanded,
            onToggleMapExpansion,
            onNavigateBack,
        )
    }
}

/**
 * Draws the top bar over the content. The title is fixed, the close icon fades and is removed
 * while the map is expanded, and an expand/shrink action appears once the map has loaded. Behind
 * the bar sits a surface-coloured layer whose opacity follows the scroll offset.
 */
@Composable
private fun AnimatedToolbar(
    scrollState: ScrollState,
    isMapLoaded: Boolean,
    isMapExpanded: Boolean,
    onToggleMapExpansion: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    // Hiding runs faster than showing: 150 ms when the map expands, 200 ms when it collapses.
    val backAlpha by animateFloatAsState(
        targetValue = if (isMapExpanded) 0f else 1f,
        animationSpec = tween(if (isMapExpanded) 150 else 200),
        label = "Back navigation icon animation",
    )
    // Holds the toolbar's last measured height in pixels. It starts at 0 and is updated after each
    // layout, and it is the divisor for the background alpha.
    var lastHeightPx by remember { mutableIntStateOf(0) }
    Box {
        // Toolbar background fades in as the content scrolls beneath it
        Box(
            modifier = Modifier
                .onGloballyPositioned {
                    lastHeightPx = it.size.height
                }
                .graphicsLayer {
                    // Reading scrollState inside the graphicsLayer block re-runs only this layer
                    // on scroll, not the composable. For example, a 168 px toolbar scrolled 84 px
                    // gives alpha 0.5, and any scroll of 168 px or more is clamped to 1.
                    alpha = (scrollState.value / lastHeightPx.toFloat()).coerceIn(0f, 1f)
                }
                .matchParentSize()
                .background(MaterialTheme.colors.surface),
        )
        // When the map is expanded, navigationIcon is null, so no close button is shown whatever
        // backAlpha currently is.
        TopBar(
            navigationIcon = if (!isMapExpanded) painterResource(R.drawable.ic_close) else null,
            onNavigationClick = onNavigateBack,
            title = stringResource(R.string.health),
            navigationIconAlpha = backAlpha,
            actions = {
                // Expand map icon button
                AnimatedVisibility(
                    visible = isMapLoaded,
                    enter = fadeIn(tween(mapFadeDuration, mapDelayDuration)),
                ) {
                    // One button both expands and collapses the map; its painter switches between
                    // shrink and expand based on the current state.
                    IconButton(
                        onClick = { onToggleMapExpansion() },
                    ) {
                        Icon(
                            painter = painterResource(if (isMapExpanded) R.drawable.ic_shrink else R.drawable.ic_expand),
                            contentDescription = stringResource(R.string.workout_toggle_map_size),
                            tint = Color.Unspecified,
                        )
                    }
                }
            },
        )
    }
}

/**
 * Shows up to three charts, each behind its own flag. The elevation and splits blocks start with
 * their own spacer, so hiding one chart never leaves a double gap. The elevation and splits charts
 * also receive the user's measurement so their values use the right units.
 */
@Suppress("CyclomaticComplexMethod")
@Composable
private fun Charts(uiState: WorkoutDetailsViewModel.UIStateChart, theme: ChartTheme, onHeartRateClick: () -> Unit, onElevationClick: () -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (uiState.showHeartRateChart) {
            LineChartContainer(
                stringResource(R.string.health_measurement_heart_rate_title),
                onHeartRateClick,
            ) {
                // Draws the heart-rate series with the average value at a fixed height of 170 dp.
                HeartRateDetailChartView(
                    Modifier
                        .fillMaxWidth()
                        .height(170.dp),
                    uiState.heartRateEntries,
                    uiState.averageHeartRate,
                    theme,
                )
            }
        }
        if (uiState.showElevationChart) {
            Spacer(modifier = Modifier.height(16.dp))
            LineChartContainer(
                stringResource(R.string.health_workouts_detail_elevation_title),
                onElevationClick,
            ) {
                // The elevation chart also receives the elevation gain text next to the entries
                // and measurement.
                ElevationDetailChartView(
                    Modifier
                        .fillMaxWidth()
                        .height(170.dp),
                    uiState.elevationEntries,
                    uiState.measurement,
                    uiState.elevationGain,
                    theme,
                )
            }
        }
        if (uiState.showSplitsChart) {
            Spacer(modifier = Modifier.height(24.dp))
            // Unlike the other two charts, the splits get their heading above the card and no
            // click action.
            Text(
                stringResource(R.string.health_workouts_detail_splits_title),
                modifier = Modifier.padding(start = 24.dp),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.h2,
            )
            Spacer(modifier = Modifier.height(16.dp))
            BackgroundCardNinePatchBox(drawableRes = R.drawable.graph_background) {
                SplitChartView(
                    Modifier.fillMaxWidth(),
                    uiState.splitData,
                    theme,
                    SessionType.Other,
                    uiState.measurement,
                )
            }
        }
    }
}

/**
 * Shows the map at 250 dp, or at the full screen height when expanded. Expanding animates over 250
 * ms and collapsing over 300 ms. Until isMapLoaded is true, a surface-coloured cover and a spinner
 * sit over the map content.
 */
@Composable
private fun ExpandableMapView(
    isMapLoaded: Boolean,
    isExpanded: Boolean,
    colorLoadingIndicator: Color,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // With a screen 800 dp tall, expanding animates the height from 250 dp to 800 dp. Because the
    // screen height is read from LocalConfiguration, the target updates when the configuration
    // changes.
    val height by animateDpAsState(
        targetValue = if (!isExpanded) collapsedMapHeight.dp else LocalConfiguration.current.screenHeightDp.dp,
        animationSpec = tween(if (isExpanded) 250 else 300),
        label = "Map height animation",
    )
    Box(
        modifier = modifier
            .height(height)
            .fillMaxWidth()
            .fadingEdgeBottom(100.dp, listOf(MaterialTheme.colors.surface, Color.Transparent)),
        contentAlignment = Alignment.TopStart,
    ) {
        // The map content is drawn first, so the cover and spinner below paint over it.
        content()
        // Covers the map until it has loaded
        AnimatedVisibility(
            visible = !isMapLoaded,
            enter = EnterTransition.None,
            exit = fadeOut(tween(mapFadeDuration, mapDelayDuration)),
        ) {
            // The cover has the screen's surface colour, so an unloaded map looks like empty
            // background rather than a blank or flickering map.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.surface),
            )
        }
        // The spinner fades over 800 ms with no delay, while the cover waits 800 ms before fading.
        // The spinner is therefore gone before the map starts to show at 800 ms, and the map is
        // fully shown at 1150 ms. Neither has an enter animation, so both appear at once when
        // loading restarts.
        AnimatedVisibility(
            visible = !isMapLoaded,
            modifier = Modifier.graphicsLayer {
                // Moves the spinner up by 20 pixels, not dp, without changing its layout position.
                translationY = -20f
            },
            enter = EnterTransition.None,
            exit = fadeOut(tween(800)),
        ) {
            CircularLoadingIndicator(color = colorLoadingIndicator)
        }
    }
}

/**
 * Stacks the optional map and the session overview in one Box, with the overview pinned to the
 * bottom-start corner. When the map expands to screen height the Box grows, and the overview moves
 * down with the map's bottom edge.
 */
@Composable
private fun MapOverview(
    overview: WorkoutDetailsViewModel.Overview,
    isMapVisible: Boolean,
    isExpanded: Boolean,
    isMapLoaded: Boolean,
    isRouteValid: Boolean,
    colorLoadingIndicator: Color,
    renderMap: @Composable () -> Unit,
) {
    Box {
        // With no map visible, the Box holds only the overview, so the overview's own height or
        // padding sets the header size.
        if (isMapVisible) {
            ExpandableMapView(
                isMapLoaded = isMapLoaded,
                isExpanded = isExpanded,
                colorLoadingIndicator = colorLoadingIndicator,
                content = renderMap,
            )
        }
        val overviewModifier = Modifier
            .align(Alignment.BottomStart)
            .padding(start = 40.dp, end = 40.dp)
        // For a valid route, the overview is fixed at 250 dp, and its bottom arrangement puts the
        // text at the bottom of the collapsed map. Otherwise it is pushed down 88 dp instead.
        // Bottom padding is 24 dp when the map is expanded and 8 dp when it is not.
        SessionOverview(
            overview = overview,
            modifier = (
                if (isRouteValid) {
                    overviewModifier.height(collapsedMapHeight.dp)
                } else {
                    overviewModifier.padding(top = 88.dp)
                }
                ).padding(bottom = if (isExpanded) 24.dp else 8.dp),
        )
    }
}

/**
 * Wraps a chart in the graph background card, with a title row below it. The title ellipsizes
 * after two lines, and a 56 dp icon button calls onClick. The title also serves as the button's
 * content description.
 */
@Composable
private fun LineChartContainer(
    bottomText: String,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    BackgroundCardNinePatchBox(drawableRes = R.drawable.graph_background) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            content()
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = bottomText,
                    color = MaterialTheme.colors.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.h2,
                )
                IconButton(
                    onClick = onClick,
                    modifier = Modifier.size(56.dp),
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = bottomText,
                    )
                }
            }
        }
    }
}

/**
 * Shows the activity name beside a type icon, then a line with date and time, then the address,
 * both lines at 70% alpha.
 */
@Composable
private fun SessionOverview(
    overview: WorkoutDetailsViewModel.Overview,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = overview.activity,
                modifier = Modifier,
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.h1,
            )
            Icon(
                painter = painterResource(
                    id = when (overview.type) {
                        SessionType.Running -> R.drawable.ic_run
                        SessionType.Walking -> R.drawable.ic_walk
                        SessionType.Bike -> R.drawable.ic_bike
                        SessionType.Other -> R.drawable.ic_other
                    },
                ),
                contentDescription = overview.activity,
                modifier = Modifier.graphicsLayer(scaleX = 0.7f, scaleY = 0.7f),
                tint = MaterialTheme.colors.onSurface,
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // With the preview data this reads "05/12/21, 09.50 - 10.12".
        Text(
            text = overview.date + ", " + overview.time,
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.7f),
            style = MaterialTheme.typography.h3,
        )
        Text(
            text = overview.address,
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.7f),
            style = MaterialTheme.typography.h3,
        )
    }
}

/**
 * Lays out metrics in a grid with 16 dp gaps both ways. Each cell shows the value text and, below
 * it, item.description resolved as a string resource, so description must be a valid resource id.
 */
@Composable
private fun Metrics(list: List<MetricItem>, modifier: Modifier = Modifier) {
    VerticalGrid(
        modifier = modifier,
        metrics = list,
        horizontalSpacing = 16.dp,
        verticalSpacing = 16.dp,
    ) { item ->
        Column {
            Text(
                text = item.value,
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.h2,
            )
            Text(
                text = stringResource(item.description),
                color = MaterialTheme.colors.onSurface.copy(alpha = 0.7f),
                style = MaterialTheme.typography.h3,
            )
        }
    }
}

/**
 * Stacks two centred outlined buttons, upload and TCX share, 16 dp apart.
 */
@Composable
private fun StravaButtons(onUploadToStrava: () -> Unit, onShareTcxFile: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ButtonOutlined(
            onClick = onUploadToStrava,
            content = {
                Text(
                    text = stringResource(R.string.health_share_with_strava),
                )
            },
        )
        Spacer(modifier = Modifier.height(16.dp))
        ButtonOutlined(
            onClick = onShareTcxFile,
            content = {
                Text(
                    text = stringResource(R.string.share_tcx_file),
                )
            },
        )
    }
}

/**
 * Opens a confirmation bottom dialog before deleting. Confirming starts the loading state and runs
 * the suspend onClick in the composition's coroutine scope. The dialog does not dismiss itself
 * after onClick returns. Cancelling dismisses it, and leaving composition dismisses it and cancels
 * that scope, along with any delete still running.
 */
@Composable
private fun DeleteWorkoutButton(onClick: suspend () -> Unit) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // remember has no keys, so the dialog and its listeners are built once and keep the context
    // and onClick captured on first composition.
    val deleteDialog = remember {
        context.createBottomDialog { dialog, inflater ->
            DialogGenericBinding.inflate(inflater).apply {
                val loading = Loading(btnPrimary, progressBar)
                tvTitle.text = context.getString(R.string.settings_you_sure)
                tvBody.text = context.getString(R.string.health_workouts_detail_dialog_delete_subtitle)
                btnPrimary.text = context.getString(R.string.delete)
                btnSecondary.text = context.getString(R.string.settings_cancel)
                btnPrimary.setOnClickListener {
                    coroutineScope.launch {
                        loading.showLoading()
                        onClick()
                    }
                }
                btnSecondary.setOnClickListener {
                    dialog.dismiss()
                }
            }
        }
    }

    // The Unit key makes this run once per entry into composition, so the dialog is closed when
    // the button leaves, for example when metrics become empty.
    DisposableEffect(key1 = Unit) {
        onDispose {
            deleteDialog.dismiss()
        }
    }

    Box(
        Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        ButtonOutlined(
            onClick = {
                deleteDialog.dismiss()
                deleteDialog.show()
            },
            content = {
                Text(
                    text = stringResource(R.string.delete_workout),
                )
            },
        )
    }
}

/**
 * Shows the screen with no metrics, so the delete and Strava buttons are hidden. The route is
 * invalid, so the overview uses the 88 dp padding, the map is marked loaded so no cover appears,
 * and all three charts are shown with empty data.
 */
@Preview
@Composable
private fun PreviewWorkoutDetailScreen() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        WorkoutDetailScreen(
            uiState = WorkoutDetailsViewModel.UIState(
                overview = WorkoutDetailsViewModel.Overview(
                    activity = "Running",
                    address = "Example Street 1",
                    type = SessionType.Running,
                    date = "05/12/21",
                    time = "09.50 - 10.12",
                ),
                metrics = emptyList(),
                isValidRoute = false,
                chartUIState = WorkoutDetailsViewModel.UIStateChart(
                    showHeartRateChart = true,
                    showElevationChart = true,
                    showSplitsChart = true,
                    measurement = FitnessProvider.Profile.Measurement.Metric,
                    heartRateEntries = emptyList(),
                    averageHeartRate = 0,
                    elevationGain = "",
                    elevationEntries = emptyList(),
                    splitData = emptyList(),
                ),
            ),
            isMapVisible = true,
            isMapLoaded = true,
            isMapExpanded = false,
            isStravaEnabled = false,
            chartTheme = chartViewTheme,
            colorLoadingIndicator = MaterialTheme.colors.onSurface,
            onToggleMapExpansion = {},
            onNavigateBack = {},
            onHeartRateClick = {},
            onElevationClick = {},
            onDeleteWorkout = {},
            onUploadToStrava = {},
            onShareTcxFile = {},
            renderMap = {},
        )
    }
}
