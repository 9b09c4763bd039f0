/*
 * Forwards a supplied one-argument function to a FitnessQueries helper and returns the helper's
 * result.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda139 : ((Any?) -> Any?) -> Any? {
    override operator fun invoke(mapper: (Any?) -> Any?): Any? =
        FitnessQueries.`$r8$lambda$90GOMiW0QL6Rh7p75LFiHWP8FFg`(mapper)
}
