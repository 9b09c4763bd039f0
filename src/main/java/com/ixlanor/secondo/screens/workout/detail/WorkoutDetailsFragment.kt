/*
 * Shows one stored workout, chosen by its start time, through WorkoutDetailScreen. The start
 * travels in the fragment arguments as epoch milliseconds and is turned back into an Instant to
 * build the view model. The view model loads its state once and exposes it as a flow, which is
 * collected here. Map expansion is local UI state. Deleting returns only when it succeeds, and the
 * Strava upload builds laps from the detailed session.
 */
package com.ixlanor.secondo.screens.workout.detail

import android.view.View
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.widget.chart.chartViewTheme
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.account.strava.LapGenerator
import com.ixlanor.watch.account.strava.StravaAccount
import com.ixlanor.watch.strings.getAppString
import kotlinx.datetime.Instant

/** A stored workout in detail: its figures and charts, and the button that deletes it. */
class WorkoutDetailsFragment : ComposeFragment() {
    companion object {
        /**
         * The argument key for the start time, which is stored as epoch milliseconds.
         */
        private const val START = "start"

        /** The workout that started at [start]. */
        fun newInstance(start: Instant) = WorkoutDetailsFragment().apply { arguments = bundleOf(START to start.toEpochMilliseconds()) }
    }

    override val name = "WorkoutDetailsFragment"

    @Composable
    override fun ComposeContent() {
        // The view model is built once per composition from the arguments. requireArguments throws
        // if the fragment was made without newInstance, and a missing start key reads as 0.
        val viewModel = remember {
            WorkoutDetailsViewModel(
                Instant.fromEpochMilliseconds(requireArguments().getLong(START)),
                ProviderFactory.getWatch().fitness(),
                { getAppString(it) },
                { ServiceLocator.stringsBackend.createDateFormatter(it) },
            )
        }
        // Keyed on Unit, the effect loads the state once when the content enters composition, not
        // on each recomposition.
        LaunchedEffect(Unit) { viewModel.loadUIState() }
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        // This state lives only in composition, so the map is collapsed again whenever the content
        // is recreated.
        var isMapExpanded by remember { mutableStateOf(false) }
        // isMapVisible follows the state's isValidRoute. A delete goes back only on success and
        // otherwise leaves the page open. The Strava upload takes laps with GPS when the detailed
        // session has location entries, and laps without GPS otherwise.
        WorkoutDetailScreen(
            uiState = uiState,
            isMapVisible = uiState.isValidRoute,
            // No map is drawn (Google Maps needs Play services), so it never finishes loading.
            isMapLoaded = false,
            isMapExpanded = isMapExpanded,
            // Strava's upload (the stand-in keeps it); nothing writes the TCX file.
            isStravaEnabled = StravaAccount.isAuthorized.collectAsStateWithLifecycle().value,
            chartTheme = chartViewTheme,
            colorLoadingIndicator = MaterialTheme.colors.onSurface,
            onToggleMapExpansion = { isMapExpanded = !isMapExpanded },
            onNavigateBack = { mainController.goBack() },
            onHeartRateClick = {},
            onElevationClick = {},
            onDeleteWorkout = { viewModel.deleteWorkout().onSuccess { mainController.goBack() } },
            onUploadToStrava = {
                val session = viewModel.detailedSession
                StravaAccount.upload(LapGenerator(session, 1).run { if (session.locationEntries.isEmpty()) createLapsWithoutGps() else createLapsWithGps() })
            },
            onShareTcxFile = {},
            renderMap = {},
        )
    }
}

/** A click on the dialog's cancel button closes it. */
@Suppress("UNUSED_PARAMETER")
internal fun dismissDialogOnClick(view: View, dialog: BottomDialog) = dialog.dismiss()
