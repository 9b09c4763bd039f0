/*
 * Maps a four-column row of nullable Long, two Ints and a Double to AccumulationStats.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda214 : Function4<Long?, Int?, Int?, Double?, AccumulationStats> {
  override fun invoke(p1: Long?, p2: Int?, p3: Int?, p4: Double?) =
      FitnessQueries.mapAccumulationStatsRow(p1, p2, p3, p4)
}
