/*
 * Keeps classId and one captured value, arg0. Branch 0 hands arg0, as a three-argument function,
 * and a SqlCursor to FitnessQueries; otherwise it converts a List element by element.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import aws.smithy.kotlin.runtime.collections.views.MutableMultiMapView

import java.util.ArrayList

// classId picks which of the merged lambdas runs
class FitnessQueriesLambda143(
    private val classId: Int,
    private val arg0: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(o: Any?): Any? =
        when (classId) {
            0 -> FitnessQueries.`$r8$lambda$Jeghoaf04kbugLhtb_lq67gEi_0`(
                arg0 as (Any?, Any?, Any?) -> Any?,
                o as SqlCursor,
            )
            else -> {
                // Each element is mapped through vDest2Src into a new ArrayList in the same order,
                // so an empty list yields an empty result.
                val list = o as List<Any?>
                val result = ArrayList<Any?>()
                // arg0 must be a MutableMultiMapView. Its vDest2Src is read once before the loop,
                // not once per item.
                val vDest2Src = (arg0 as MutableMultiMapView<Any?, Any?, Any?, Any?>).vDest2Src
                for (item in list) {
                    result.add(vDest2Src(item))
                }
                result
            }
        }
}
