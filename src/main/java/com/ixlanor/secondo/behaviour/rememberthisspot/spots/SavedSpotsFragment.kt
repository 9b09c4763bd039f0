/*
 * Lists the saved spots, lets the user rename or remove them, and opens one in a map app. Every
 * list action goes to the view model, whose uiState drives the screen; the fragment itself handles
 * back navigation and the map intent.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot.spots

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.location.Spot

/** The saved spots: renamed, removed, or shown in a map app. */
class SavedSpotsFragment : ComposeFragment() {
    override val name: String
        get() = "SavedSpotsFragment"

    private val viewModel = SavedSpotViewModel.create()

    @Composable
    override fun ComposeContent() {
        // Until uiState emits, the screen gets a default UiState, and collection follows the
        // fragment's lifecycle.
        val state = viewModel.uiState.collectAsStateWithLifecycle(SavedSpotViewModel.UiState()).value
        SavedSpotsScreen(
            state = state,
            featurePathName = name,
            isAssignedToSlot = requireArguments().getBoolean(ASSIGNED),
            onBackClick = { mainController.goBack() },
            onEditToggle = viewModel::toggleEditMode,
            onEditItem = viewModel::editSpot,
            onShowSpotOnMap = ::onSpotSelected,
            onUpdateSpotName = viewModel::updateSpotName,
            removeSpot = viewModel::removeSpot,
        )
    }

    /** Opens the spot in a map app. */
    private fun onSpotSelected(spot: Spot) {
        // The same coordinates go in the path and in the q query, so a map app marks the spot;
        // latitude 10.5 and longitude 20.25 give geo:10.5,20.25?q=10.5,20.25.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${spot.latitude},${spot.longitude}?q=${spot.latitude},${spot.longitude}")))
    }

    companion object {
        private const val ASSIGNED = "assigned"

        /**
         * The assigned flag is read with requireArguments, so instances must come from here or
         * otherwise be given arguments.
         */
        fun newInstance(isAssignedToSlot: Boolean) = SavedSpotsFragment().apply {
            arguments = Bundle().apply { putBoolean(ASSIGNED, isAssignedToSlot) }
        }

    }
}
