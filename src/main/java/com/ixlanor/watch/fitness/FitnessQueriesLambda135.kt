/*
 * Hands a supplied one-argument function to a FitnessQueries helper and returns what it produces.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda135 : ((Any?) -> Any?) -> Any? {
    override operator fun invoke(mapper: (Any?) -> Any?): Any? =
        FitnessQueries.`$r8$lambda$Z2yJxoUv2DLZUIcHf8iP_f_fwP4`(mapper)
}
