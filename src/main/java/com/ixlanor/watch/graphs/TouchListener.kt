package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.PointF

/** Takes the touches on a chart; points are in dp. */
interface TouchListener {
    /** True when the touch was handled. */
    fun onTouch(event: Event): Boolean

    sealed class Event {
        data class Begin(val point: PointF) : Event()
        data class Changed(val point: PointF) : Event()
        data class End(val point: PointF) : Event()
        class Idle : Event()
    }
}
