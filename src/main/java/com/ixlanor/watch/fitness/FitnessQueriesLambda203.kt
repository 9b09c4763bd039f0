/*
 * Turns two nullable Long columns into a FitnessStatEntity.Query_time_stats row.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda203 : Function2<Long?, Long?, FitnessStatEntity.Query_time_stats> {
  override fun invoke(p1: Long?, p2: Long?) = FitnessQueries.`selectTimeStatsInRange$lambda$83$lambda$82`(p1, p2)
}
