/*
 * Routes one argument by classId: 0 hands a Function1 to FitnessQueries.callbackLambda38, and any
 * other value hands a GraphicsLayerScope to graphicsLayerLambda.
 */
package com.ixlanor.watch.fitness

import androidx.compose.ui.graphics.GraphicsLayerScope
import com.ixlanor.secondo.screens.workout.sleep.graphicsLayerLambda

public class FitnessQueriesExternalSyntheticLambda38(
    // Selects which of the merged lambdas runs.
    public val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> FitnessQueries.callbackLambda38(o as Function1<*, *>)
            else -> graphicsLayerLambda(o as GraphicsLayerScope)
        }
    }
}
