/*
 * Function1 that casts its argument to Function1 and returns the FitnessQueries helper's result
 * for it.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda28 : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = FitnessQueries.`$r8$lambda$BtcTEjipy14aSchWS7Ldf_P3ud8`(p1 as Function1<*, *>)
}
