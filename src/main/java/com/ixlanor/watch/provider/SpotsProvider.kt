/*
 * Keeps the spots as an in-memory list mirrored as a JSON array in storage. The list is loaded
 * once, when the lazily created single instance is first used. Each change builds a new list,
 * stores it through save and then tells every registered listener.
 */
package com.ixlanor.watch.provider

import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.location.Spot
import kotlinx.serialization.json.Json

/** Hears of changes to the saved spots. */
interface SpotsProviderListener {
    fun spotSet(index: Int, spot: Spot)

    fun spotsAdded()

    fun spotAdded(spot: Spot)

    fun spotRemoved(spot: Spot)
}

/** The spots the user saved with the remember-this-spot pusher, oldest first, kept on the phone. */
class SpotsProvider private constructor() {
    private val storage = ServiceLocator.storageFactory.createStorage("spots")
    private val listeners = mutableSetOf<SpotsProviderListener>()
    /**
     * The list is decoded once at construction. With no stored string it starts empty.
     */
    private var spots: List<Spot> = storage.getString(KEY_SPOTS)?.let { Json.decodeFromString<List<Spot>>(it) } ?: emptyList()

    fun getAllSpots(): List<Spot> = spots

    fun registerSpotsProviderListener(listener: SpotsProviderListener) {
        listeners += listener
    }

    fun unregisterSpotsProviderListener(listener: SpotsProviderListener) {
        listeners -= listener
    }

    fun addSpot(spot: Spot) {
        save(spots + spot)
        // Listeners are copied before the loop, so one may unregister itself inside its callback
        // without disturbing the iteration.
        listeners.toList().forEach { it.spotAdded(spot) }
    }

    fun updateSpotName(index: Int, name: String) {
        // An index outside 0 until spots.size throws here, before anything is saved or announced.
        val spot = spots[index].copy(name = name)
        save(spots.toMutableList().apply { set(index, spot) })
        listeners.toList().forEach { it.spotSet(index, spot) }
    }

    fun removeSpot(spot: Spot) {
        // List minus removes only the first equal spot. If none is equal, the unchanged list is
        // still saved and listeners still get spotRemoved.
        save(spots - spot)
        listeners.toList().forEach { it.spotRemoved(spot) }
    }

    private fun save(spots: List<Spot>) {
        this.spots = spots
        storage.put(KEY_SPOTS, Json.encodeToString(spots))
    }

    companion object {
        private const val KEY_SPOTS = "spots"
        private val provider by lazy { SpotsProvider() }

        fun getInstance(): SpotsProvider = provider
    }
}
