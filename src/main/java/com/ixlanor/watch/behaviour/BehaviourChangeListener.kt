package com.ixlanor.watch.behaviour

/** Told when what a behaviour shows has changed. */
interface BehaviourChangeListener {
    fun onBehaviourChanged()
}
