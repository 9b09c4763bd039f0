/*
 * Function1 that casts its argument to Function1 and returns the FitnessQueries helper's result
 * for it.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda25 : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = FitnessQueries.`$r8$lambda$bI7_I0yX_mUS8SNuUIfniOh4n7E`(p1 as Function1<*, *>)
}
