/*
 * Holds two fixed composable lambdas that each draw SavedSpotsScreen from mocked UI state, one
 * with four spots and one with none. Each lambda builds its state through UiState.createMocked,
 * passes "Apps" as appsLink, keeps the delete confirmation hidden and passes empty handlers for
 * all six callbacks. This lets the screen render without a view model or real spot data. Taps on
 * save, edit, open, rename or favorite change nothing, because the handlers ignore their
 * arguments.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot.spots

import androidx.compose.runtime.Composable
import com.ixlanor.watch.location.Spot

/**
 * The lambdas are stored as vals on one object, so each body is created once and the same instance
 * is returned on every access.
 */
object `ComposableSingletons$SavedSpotsScreenKt` {

    // Saved spots screen with four mocked spots
    internal val lambda_1: @Composable () -> Unit = {
        val uiState: SavedSpotViewModel.UiState = SavedSpotViewModel.UiState.createMocked(4)
        val appsLink = "Apps"
        val onSaveNewSpot: () -> Unit = {}
        val onEditName: () -> Unit = {}
        val onSaveEditedName: (Long?) -> Unit = { _ ->
        }
        val onOpenRelatedApp: (Spot) -> Unit = { _ ->
        }
        val onSetCustomName: (Long, String) -> Unit = { _, _ ->
        }
        val onAddToFavorite: (Spot) -> Unit = { _ ->
        }

        SavedSpotsScreen(
            uiState = uiState,
            appsLink = appsLink,
            deleteSpotConfirmationShown = false,
            onSaveNewSpot = onSaveNewSpot,
            onEditName = onEditName,
            onSaveEditedName = onSaveEditedName,
            onOpenRelatedApp = onOpenRelatedApp,
            onSetCustomName = onSetCustomName,
            onAddToFavorite = onAddToFavorite,
        )
    }

    // Saved spots screen without any spots
    internal val lambda_2: @Composable () -> Unit = {
        val uiState: SavedSpotViewModel.UiState = SavedSpotViewModel.UiState.createMocked(0)
        val appsLink = "Apps"
        val onSaveNewSpot: () -> Unit = {}
        val onEditName: () -> Unit = {}
        val onSaveEditedName: (Long?) -> Unit = { _ ->
        }
        val onOpenRelatedApp: (Spot) -> Unit = { _ ->
        }
        val onSetCustomName: (Long, String) -> Unit = { _, _ ->
        }
        val onAddToFavorite: (Spot) -> Unit = { _ ->
        }

        SavedSpotsScreen(
            uiState = uiState,
            appsLink = appsLink,
            deleteSpotConfirmationShown = false,
            onSaveNewSpot = onSaveNewSpot,
            onEditName = onEditName,
            onSaveEditedName = onSaveEditedName,
            onOpenRelatedApp = onOpenRelatedApp,
            onSetCustomName = onSetCustomName,
            onAddToFavorite = onAddToFavorite,
        )
    }
}
