package com.ixlanor.watch

import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.device.Capabilities
import com.ixlanor.watch.device.Scale

object SlotScalesHelper {
    data class SlotScale(val slot: Slot, val scale: Scale)

    /**
     * The dials a behaviour on slot shows its value on: the main dial (hour scale) when it sits on
     * the main complication, then every sub-dial of the watch. Empty when the behaviour can't sit
     * on slot.
     */
    fun getSlotScales(capabilities: Capabilities, behaviour: Behaviour, slot: Slot): List<SlotScale> {
        if (slot !in behaviour.compatibleSlots()) return emptyList()
        return buildList {
            if (slot.isMainComplicationSlot()) add(SlotScale(slot, Scale.ZeroToTwelve))
            capabilities.subDialScales.forEach { add(SlotScale(slot, it)) }
        }
    }
}
