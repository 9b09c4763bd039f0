/*
 * Forwards a supplied one-argument function to a FitnessQueries helper and returns its result.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda148 : ((Any?) -> Any?) -> Any? {
    override operator fun invoke(mapper: (Any?) -> Any?): Any? =
        FitnessQueries.`$r8$lambda$ULjN44DLMsVa7IwdF_W9sYO61Ck`(mapper)
}
