package com.ixlanor.secondo.app.animation

object WatchHandsAnimation {
    /** Where the hands of one dial point, in degrees clockwise from twelve. */
    data class WatchHandModel(val hoursInDegrees: Float, val minutesInDegrees: Float)
}
