/*
 * Routes its argument by classId. With 0 it is cast to a one-argument function for a
 * FitnessQueries helper; otherwise it must be a JsonBuilder, which goes to an
 * AndroidLocationBackend helper.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.provider.location.AndroidLocationBackend

import kotlinx.serialization.json.JsonBuilder

// classId picks which of the merged lambdas runs
class FitnessQueriesLambda122(private val classId: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(o: Any?): Any? =
        when (classId) {
            0 -> FitnessQueries.`$r8$lambda$VgnHgSeBSNiI_cZizG4r0FQ_E_w`(o as (Any?) -> Any?)
            else -> AndroidLocationBackend.`$r8$lambda$CnboAzBydbFNY_Nz2xRRQJqTgY4`(o as JsonBuilder)
        }
}
