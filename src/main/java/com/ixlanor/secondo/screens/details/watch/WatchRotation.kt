package com.ixlanor.secondo.screens.details.watch

/**
 * By default both hands are at 0f and animation is on.
 */
data class WatchRotation(val hour: Float = 0f, val minute: Float = 0f, val animate: Boolean = true)
