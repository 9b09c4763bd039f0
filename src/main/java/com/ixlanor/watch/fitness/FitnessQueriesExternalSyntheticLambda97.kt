/*
 * Captures two values whose types depend on classId and combines them with the invoke argument,
 * either as a database row mapper or as a chart factory.
 */
package com.ixlanor.watch.fitness

import android.content.Context
import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.activity.chartFactoryLambda
import com.ixlanor.watch.theme.ChartTheme

public class FitnessQueriesExternalSyntheticLambda97(
    public val first: Any?,
    // Selects which of the merged lambdas runs.
    public val classId: Int,
    public val second: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> {
                // For classId 0, first must be a Function2 and second a FitnessQueries, mapped
                // together with a SqlCursor.
                val queries = second as FitnessQueries
                val cursor = o as SqlCursor
                FitnessQueries.cursorMapperLambda97(first as Function2<*, *, *>, queries, cursor)
            }
            else -> {
                // For other classId values, first must be a ChartTheme and second a Function0,
                // passed with a Context to chartFactoryLambda.
                val function = second as Function0<*>
                val context = o as Context
                chartFactoryLambda(first as ChartTheme, function,
                    context)
            }
        }
    }
}
