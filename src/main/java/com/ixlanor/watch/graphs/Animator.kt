package com.ixlanor.watch.graphs

/** Runs a chart's animation: [onUpdate] gets the progress from 0 to 1 on each frame. */
interface Animator {
    fun start(durationMs: Long, onUpdate: (progress: Float) -> Unit)

    fun cancel()
}
