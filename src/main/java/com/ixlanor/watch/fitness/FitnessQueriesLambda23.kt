/*
 * Two-argument function that casts its inputs to nullable Long and Double for a FitnessQueries
 * helper.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda23 : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? = FitnessQueries.`$r8$lambda$YTQ4xzVttDsbbW0Jy5lzilVI_5g`(p1 as Long?, p2 as Double?)
}
