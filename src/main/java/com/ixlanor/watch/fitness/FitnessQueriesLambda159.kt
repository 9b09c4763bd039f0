/*
 * Uses value to choose the result: 0 hands the argument, cast to a function, to FitnessQueries,
 * and any other value returns true.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda159(val `value`: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (`value`) {
    0 -> FitnessQueries.`eq$lambda$20`(p1 as Function1<*, *>)
    // Every string is accepted.
    else -> true
  }
}
