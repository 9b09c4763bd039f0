/*
 * Passes a nullable Double to FitnessQueries to build a FitnessStatEntity.Query.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda166 : Function1<Double?, FitnessStatEntity.Query> {
  override fun invoke(p1: Double?) = FitnessQueries.`selectAllTrackPlotsForActivity$lambda$56`(p1)
}
