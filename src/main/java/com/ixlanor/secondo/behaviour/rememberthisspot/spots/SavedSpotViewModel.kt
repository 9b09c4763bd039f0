/*
 * Exposes the saved spots and the current edit mode as one observable UI state. A callback flow
 * listens to the spots provider and emits the full list whenever it changes, while a state flow
 * holds the mode set by editSpot and toggleEditMode. Renames and removals go to the provider,
 * whose listener pushes the new list back through the flow.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot.spots

import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.location.Spot
import com.ixlanor.watch.provider.SpotsProvider
import com.ixlanor.watch.provider.SpotsProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine

class SavedSpotViewModel(
    private val spotProvider: SpotsProvider,
) {

    data class UiState(val allSpots: List<Spot> = listOf(), val editMode: EditMode = EditMode.Done) {
        companion object {
            fun createMocked(count: Int): UiState {
                // Timestamps rise by 3,600,000 per index, so each mocked spot gets a distinct id.
                val spots = (0 until count)
                    .map { index ->
                        Spot(
                            timeStamp = index * 60L * 60 * 1000 + 1700056786L,
                            addressLine = "Address line",
                            name = "Name",
                        )
                    }
                // The first spot, if any, starts in EditItem mode; a count of 0 gives an empty
                // list and Done.
                val opt = spots
                    .getOrNull(0)
                    ?.let { EditMode.EditItem(it.timeStamp) }
                    ?: EditMode.Done
                return UiState(
                    allSpots = spots,
                    editMode = opt,
                )
            }
        }
    }

    sealed interface EditMode {
        data object EditList : EditMode

        data class EditItem(val spotTimestamp: Long) : EditMode

        data object Done : EditMode
    }

    companion object {
        fun create(): SavedSpotViewModel = SavedSpotViewModel(
            spotProvider = SpotsProvider.getInstance(),
        )
    }

    private val _editMode: MutableStateFlow<EditMode> = MutableStateFlow(EditMode.Done)
    /**
     * Each collector registers its own listener, and every event re-reads the whole list instead
     * of applying the single change.
     */
    private val _spotsData: Flow<List<Spot>> = callbackFlow<List<Spot>> {
        fun onListChange() {
            trySendBlocking(spotProvider.getAllSpots())
        }

        val spotProviderListener = object : SpotsProviderListener {

            override fun spotSet(index: Int, spot: Spot) {
                onListChange()
            }

            override fun spotsAdded() {
                onListChange()
            }

            override fun spotAdded(spot: Spot) {
                onListChange()
            }

            override fun spotRemoved(spot: Spot) {
                onListChange()
            }
        }

        spotProvider.registerSpotsProviderListener(spotProviderListener)
        // Emits the current list at once so collectors need not wait for a change.
        onListChange()

        // Keeps the flow open until the collector cancels, then detaches the listener.
        awaitClose { spotProvider.unregisterSpotsProviderListener(spotProviderListener) }
    }

    /**
     * combine waits until both sources have a value; _editMode starts at Done, so the first state
     * arrives with the first list.
     */
    val uiState: CommonFlow<UiState> = combine(_spotsData, _editMode.asStateFlow()) { allSpots, editMode ->
        UiState(allSpots = allSpots, editMode = editMode)
    }.asCommonFlow()

    fun editSpot(id: Long?) {
        if (id != null) {
            _editMode.value = EditMode.EditItem(spotTimestamp = id)
        } else {
            _editMode.value = EditMode.EditList
        }
    }

    fun toggleEditMode() {
        // Done goes to EditList; any other mode, including EditItem, goes back to Done.
        _editMode.value = if (_editMode.value == EditMode.Done) EditMode.EditList else EditMode.Done
    }

    fun updateSpotName(id: Long, spotName: String) {
        // Spots are matched by timeStamp; -1 from indexOfFirst becomes null, so an unknown id is
        // ignored.
        val index = spotProvider.getAllSpots().indexOfFirst { it.timeStamp == id }.takeIf { it != -1 }
        if (index != null) {
            spotProvider.updateSpotName(index, spotName)
        }
    }

    fun removeSpot(spot: Spot) {
        spotProvider.removeSpot(spot)
    }
}
