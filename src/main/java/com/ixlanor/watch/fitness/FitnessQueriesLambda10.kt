/*
 * Wraps two single-argument behaviours in one function type, chosen by classId.
 */
package com.ixlanor.watch.fitness

import aws.smithy.kotlin.runtime.auth.awssigning.multipleSpaces

// classId picks which of the merged lambdas runs
class FitnessQueriesLambda10(private val classId: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(o: Any?): Any? =
        when (classId) {
            // Any classId other than 0 needs a String, replaces multipleSpaces matches with a
            // single space, and trims the result.
            0 -> FitnessQueries.`$r8$lambda$0rNSM0OWX4MYFjolMKz4FW_1Jy4`(o as (Any?) -> Any?)
            else -> multipleSpaces.replace(o as String, " ").trim()
        }
}
