package com.ixlanor.secondo.provider.behaviouritems

import android.content.Context
import com.ixlanor.draganddrop.provider.ItemChangedListener
import com.ixlanor.draganddrop.provider.model.ClickListener
import com.ixlanor.secondo.behaviour.BehaviourPlugins
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The behaviours that fit [slot]'s kind, as items to put on the watch's slots: one group per slot of that
 * kind (the pushers: 0 the top one, 1 the bottom one), each holding the behaviour on it, and the
 * [available] behaviours. Unless [allowSameInGroups], a behaviour sits in one group at most.
 */
class BehaviourItemDragAndDropProvider(
    private val context: Context,
    private val slot: Slot,
    private val allowSameInGroups: Boolean,
) {
    var itemChangedListener: ItemChangedListener<Behaviour>? = null
    var clickListener: ClickListener? = null

    private val slots: List<Slot> = if (slot.isMainComplicationSlot()) listOf(Slot.MainComplication, Slot.MainComplicationDouble) else Slot.pushers.toList()

    private val _groups = MutableStateFlow<List<Behaviour?>>(emptyList())
    val groups: StateFlow<List<Behaviour?>> = _groups.asStateFlow()

    private val _available = MutableStateFlow<List<Behaviour>>(emptyList())
    val available: StateFlow<List<Behaviour>> = _available.asStateFlow()

    /** Reads the behaviours and what sits on each slot. */
    fun initData() {
        BehaviourPlugins.loadAll()
        val behaviours = ProviderFactory.getWatch().behaviours
        _available.value = behaviours.getAll().filter { slot in it.compatibleSlots() }
        _groups.value = slots.map { behaviours.getBehaviour(it) }
    }

    /** Drops [item] on [group]; without [allowSameInGroups] it leaves the group it sat in. */
    fun moveItem(item: Behaviour, group: Int) {
        if (!allowSameInGroups) {
            _groups.value.forEachIndexed { other, behaviour ->
                if (other != group && behaviour?.type == item.type) ProviderFactory.getWatch().behaviours.clearBehaviour(slots[other])
            }
        }
        itemChangedListener?.onItemChanged(group, item)
        initData()
    }

    fun clickItem(group: Int, item: Behaviour) {
        clickListener?.onItemClicked(group, item)
    }

    fun getName(item: Behaviour): String = context.getString(BehaviourPlugins.get(item.type).nameId)
}
