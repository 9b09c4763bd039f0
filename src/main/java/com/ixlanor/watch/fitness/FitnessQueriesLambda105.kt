/*
 * Forwards a supplied one-argument function to a FitnessQueries helper and returns that helper's
 * result.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda105 : ((Any?) -> Any?) -> Any? {
    override operator fun invoke(mapper: (Any?) -> Any?): Any? =
        FitnessQueries.`$r8$lambda$0uVqPqdrJWt9uXZJW_5fy9Qkw0M`(mapper)
}
