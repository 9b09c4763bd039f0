/*
 * Holds a captured function, arg0, and classId, which here comes second in the constructor. Each
 * call passes arg0 and the input to one of two helpers.
 */
package com.ixlanor.watch.fitness

import androidx.compose.ui.layout.LayoutCoordinates

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.secondo.screens.workout.dashboard.`$r8$lambda$C_3FrOCx8Vb1YoxIC04SuKvtutg`

// classId picks which of the merged lambdas runs
class FitnessQueriesLambda133(
    private val arg0: Function<*>,
    private val classId: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(o: Any?): Any? =
        when (classId) {
            // Branch 0 needs arg0 to take two arguments and the input to be a SqlCursor. The other
            // branch needs a one-argument arg0 and LayoutCoordinates.
            0 -> FitnessQueries.`$r8$lambda$_NPjLWbGW2HDxX2K82Z4f7icg_c`(arg0 as (Any?, Any?) -> Any?, o as SqlCursor)
            else -> `$r8$lambda$C_3FrOCx8Vb1YoxIC04SuKvtutg`(arg0 as (Any?) -> Any?, o as LayoutCoordinates)
        }
}
