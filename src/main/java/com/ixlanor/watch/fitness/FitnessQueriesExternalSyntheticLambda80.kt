/*
 * Routes by classId: 0 hands a Function1 to FitnessQueries.callbackLambda80, and any other value
 * hands a BottomPusher to a WeatherApp receivedLocationData helper.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.behaviour.types.WeatherApp
import com.ixlanor.watch.display.view.BottomPusher

public class FitnessQueriesExternalSyntheticLambda80(
    // Selects which of the merged lambdas runs.
    public val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> FitnessQueries.callbackLambda80(o as Function1<*, *>)
            else -> WeatherApp.`receivedLocationData$lambda$4$lambda$3`(o as BottomPusher)
        }
    }
}
