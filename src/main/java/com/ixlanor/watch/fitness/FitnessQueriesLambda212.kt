/*
 * Maps a nullable Long and Double row to a FitnessActivityRecordEntity.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda212 : Function2<Long?, Double?, FitnessActivityRecordEntity> {
  override fun invoke(p1: Long?, p2: Double?) = FitnessQueries.mapActivityRecordRow(p1, p2)
}
