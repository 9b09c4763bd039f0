/*
 * Defaults are an empty value and title with isUnitVisible false.
 */
package com.ixlanor.secondo.screens.workout.heartrate

internal data class LiveHeartRateState(public final val value: String = "",
    public final val title: String = "",
    public final val isUnitVisible: Boolean = false)
