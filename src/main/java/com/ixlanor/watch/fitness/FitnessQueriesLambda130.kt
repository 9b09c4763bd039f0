/*
 * With classId 0, a one-argument function goes to a FitnessQueries helper. Otherwise an Int goes
 * to the graphs-package helper imported above.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.graphs.`$r8$lambda$KnJWeZobifdaFDfjGHQFjwIOFzw`

// classId picks which of the merged lambdas runs
class FitnessQueriesLambda130(private val classId: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(o: Any?): Any? =
        when (classId) {
            0 -> FitnessQueries.`$r8$lambda$gqwJjQ47Q1wgQM5iwILnj6UUesA`(o as (Any?) -> Any?)
            else -> `$r8$lambda$KnJWeZobifdaFDfjGHQFjwIOFzw`(o as Int)
        }
}
