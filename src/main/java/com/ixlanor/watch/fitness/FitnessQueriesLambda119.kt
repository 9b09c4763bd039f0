/*
 * Chooses by classId between forwarding a function to FitnessQueries and turning a map entry into
 * a Pair with a lowercased key.
 */
package com.ixlanor.watch.fitness

// classId picks which of the merged lambdas runs
class FitnessQueriesLambda119(private val classId: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(o: Any?): Any? =
        when (classId) {
            0 -> FitnessQueries.`$r8$lambda$4nRBgToIStjekrT4xCqNim5ZI0E`(o as (Any?) -> Any?)
            else -> {
                // The key must be a String or the cast throws. lowercase() ignores the device
                // locale, so an "HR" key becomes "hr" and the value is kept.
                val entry = o as Map.Entry<*, *>
                val key = (entry.key as String).lowercase()
                Pair(key, entry.value)
            }
        }
}
