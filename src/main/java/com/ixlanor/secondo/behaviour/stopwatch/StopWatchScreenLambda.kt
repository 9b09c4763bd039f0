/*
 * Holds a composable that draws the stopwatch container with fixed values: running, bottom pusher
 * slot, no session action and an empty total.
 */
package com.ixlanor.secondo.behaviour.stopwatch

import androidx.compose.runtime.Composable
import com.ixlanor.secondo.R
import com.ixlanor.watch.Slot

private val StopWatchScreenLambda = @Composable {
    StopWatchContainer(
        isRunning = true,
        title = "Stopwatch",
        iconResourceId = R.drawable.ic_behaviour_stopwatch,
        slot = Slot.BottomPusher,
        sessionClick = {},
        totalTime = "",
    )
}
