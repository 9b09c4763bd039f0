/*
 * Maps four row values into a DBDebug, passing them to its constructor in unchanged order.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetDebugData2 : Function4<HistoryDeviceId, Long, Int, Int, DBDebug> {
  override fun invoke(hdid: HistoryDeviceId, timestamps_ago: Long, steps_per_minute: Int, stand_on: Int): DBDebug = DBDebug(
    hdid, timestamps_ago, steps_per_minute, stand_on)
}
