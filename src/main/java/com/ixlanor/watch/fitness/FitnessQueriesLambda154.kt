/*
 * Passes two nullable Booleans, in order, to a FitnessQueries helper and returns its result.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda154 : (Boolean?, Boolean?) -> Any? {
    override operator fun invoke(p1: Boolean?, p2: Boolean?): Any? =
        FitnessQueries.`$r8$lambda$TRpO4KrogfbohxXz79ebc3AHmNw`(p1, p2)
}
