package com.ixlanor.watch

/** Where a behaviour sits on the watch: a pusher or the main complication (crown press, single or double). */
enum class Slot {
    BottomPusher,
    TopPusher,
    MainComplication,
    MainComplicationDouble,
    NotInitialized,
    Unknown;

    fun isMainComplicationSlot(): Boolean = this == MainComplication || this == MainComplicationDouble

    companion object {
        val pushers: Array<Slot> = arrayOf(TopPusher, BottomPusher)
    }
}
