package com.ixlanor.watch.behaviour

import com.ixlanor.info.dekHash
import com.ixlanor.watch.Slot
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.display.WatchApp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * The behaviours the app offers, which slot holds which, and the app the watch's quick action opens.
 * Slot and quick action are kept by type and id, so they hold across restarts.
 */
class Behaviours internal constructor(private val storage: BasicStorage) {
    private val all = MutableStateFlow<List<Behaviour>>(emptyList())
    private val quickActionId = MutableStateFlow(storage.getInt(KEY_QUICK_ACTION))

    fun register(behaviour: Behaviour) {
        all.value = all.value.filter { it.type != behaviour.type } + behaviour
    }

    fun getAll(): List<Behaviour> = all.value

    fun getBehaviour(type: String): Behaviour? = all.value.firstOrNull { it.type == type }

    fun getBehaviour(slot: Slot): Behaviour? = storage.getString(slot.name)?.let { getBehaviour(it) }

    fun setBehaviour(slot: Slot, behaviour: Behaviour) {
        storage.put(slot.name, behaviour.type)
    }

    fun clearBehaviour(slot: Slot) {
        storage.remove(slot.name)
    }

    /** The pushers as the watch keeps them: for each, the hash of its behaviour's type, or 0 when it has none. */
    fun pusherCodes(): IntArray = Slot.pushers.map { storage.getString(it.name)?.dekHash()?.toInt() ?: 0 }.toIntArray()

    /** Runs a press the watch reported on a pusher, named by the code of the behaviour put on it; true when one handled it. */
    fun execute(code: Int, action: ButtonAction): Boolean =
        all.value.filterIsInstance<Pusher>().firstOrNull { it.type.dekHash().toInt() == code }?.execute(action) ?: false

    fun quickActionFlow(): Flow<WatchApp?> =
        combine(all, quickActionId) { behaviours, id -> behaviours.filterIsInstance<WatchApp>().firstOrNull { it.id == id } }

    fun setQuickAction(app: WatchApp) {
        storage.put(KEY_QUICK_ACTION, app.id)
        quickActionId.value = app.id
    }

    @Suppress("UNUSED_PARAMETER")
    fun removeQuickAction(app: WatchApp?) {
        storage.remove(KEY_QUICK_ACTION)
        quickActionId.value = null
    }

    private companion object {
        const val KEY_QUICK_ACTION = "quick_action"
    }
}
