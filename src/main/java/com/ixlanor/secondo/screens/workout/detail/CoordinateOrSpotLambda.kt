/*
 * One function object serves two single-argument callbacks, chosen by classId. Id 0 passes layout
 * coordinates to trackCoordinates with the captured int state. Any other id hands a Spot to
 * SavedSpotsFragment.onSpotSelected.
 */
package com.ixlanor.secondo.screens.workout.detail

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates
import com.ixlanor.secondo.behaviour.rememberthisspot.spots.SavedSpotsFragment
import com.ixlanor.watch.location.Spot

private class CoordinateOrSpotLambda(
    private val classId: Int,
    private val captured: Any
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // captured and p1 must match the branch that classId selects, or the casts throw.
        return when (classId) {
            0 -> {
                trackCoordinates(captured as MutableIntState, p1 as LayoutCoordinates)
            }
            else -> {
                SavedSpotsFragment.onSpotSelected(captured as SavedSpotsFragment, p1 as Spot)
            }
        }
    }
}
