/*
 * Forwards a nullable Long and a nullable Double to a FitnessQueries helper, returning its result.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda134 : (Long?, Double?) -> Any? {
    override operator fun invoke(p1: Long?, p2: Double?): Any? =
        FitnessQueries.`$r8$lambda$ds5gVhGvV3Y0rPa65gFu6mV6hOg`(p1, p2)
}
