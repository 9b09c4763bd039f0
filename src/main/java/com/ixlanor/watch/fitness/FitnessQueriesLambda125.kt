/*
 * Chooses by classId between passing a one-argument function to a FitnessQueries helper and
 * passing a List to the graphs-package helper imported above.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.graphs.`$r8$lambda$1OFtyCoFu_zV_VXoYe1DDXCsf54`

// classId picks which of the merged lambdas runs
class FitnessQueriesLambda125(private val classId: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(o: Any?): Any? =
        when (classId) {
            0 -> FitnessQueries.`$r8$lambda$PwZM1scSYph7xOtVWK3A4V4vWOA`(o as (Any?) -> Any?)
            else -> `$r8$lambda$1OFtyCoFu_zV_VXoYe1DDXCsf54`(o as List<*>)
        }
}
