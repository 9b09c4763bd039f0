package com.ixlanor.watch

/** What a sync wrote to the watch; sent with sync_done as a bit mask (bit = ordinal). */
enum class SyncFlags {
    Time,
    Settings,
    Alarms;

    companion object {
        fun bitmask(flags: Set<SyncFlags>): Int = flags.fold(0) { mask, flag -> mask or (1 shl flag.ordinal) }
    }
}
