/*
 * Passes two nullable Ints, in order, to a FitnessQueries helper and returns its result.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda137 : (Int?, Int?) -> Any? {
    override operator fun invoke(p1: Int?, p2: Int?): Any? =
        FitnessQueries.`$r8$lambda$kxdujLh_kR7UwpDdrqi3dXSeHx0`(p1, p2)
}
