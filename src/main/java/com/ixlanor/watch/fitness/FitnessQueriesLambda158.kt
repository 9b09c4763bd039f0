/*
 * Hands a supplied one-argument function to a FitnessQueries helper and returns what that helper
 * yields.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda158 : ((Any?) -> Any?) -> Any? {
    override operator fun invoke(mapper: (Any?) -> Any?): Any? =
        FitnessQueries.`$r8$lambda$NY2u8wvC4TpNoZZ7dYgU5zmJePE`(mapper)
}
