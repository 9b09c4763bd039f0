/*
 * Holds one stopwatch lap's number, time and best/worst flags, serialized with
 * kotlinx.serialization under the shorter names lapTime, best and worst.
 */
package com.ixlanor.secondo.provider.stopwatch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class Lap {
    public var lap: Int = 0

    @SerialName("lapTime")
    public var lapTimeInMilliseconds: Int = 0

    @SerialName("best")
    public var isBest: Boolean = false

    @SerialName("worst")
    public var isWorst: Boolean = false

    public companion object {

        /**
         * The flags start false; for example, 12347 ms has remainder 7, so it is stored as 12340.
         */
        public fun createLap(lapNumber: Int, timeInMilliseconds: Int): Lap {
            return Lap().apply {
                lap = lapNumber
                // Truncate to hundredths of a second
                lapTimeInMilliseconds = timeInMilliseconds - timeInMilliseconds % 10
            }
        }
    }
}
