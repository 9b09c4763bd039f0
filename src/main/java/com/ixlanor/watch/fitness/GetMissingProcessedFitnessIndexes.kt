/*
 * Pairs a HistoryDeviceId with a non-null start timestamp in one row.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

data class GetMissingProcessedFitnessIndexes(
  val hdid: HistoryDeviceId,
  val start_timestamp: Long,
)
