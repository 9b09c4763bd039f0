/*
 * Two-argument function that casts its inputs to nullable Long and Double for a FitnessQueries
 * helper.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda36 : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? = FitnessQueries.`$r8$lambda$X24xL_x0a3sfs_9cRBwk5zlH8TQ`(p1 as Long?, p2 as Double?)
}
