/*
 * Routes by classId across three cases: 0 hands a Function1 to FitnessQueries.callbackLambda7, 1
 * hands a Button to a WeatherApp destroy helper, and others configure a kotlinx.serialization
 * JsonBuilder.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.behaviour.types.WeatherApp
import com.ixlanor.watch.display.view.Button
import kotlinx.serialization.json.JsonBuilder

public class FitnessQueriesExternalSyntheticLambda7(
    // Selects which of the merged lambdas runs.
    public val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> FitnessQueries.callbackLambda7(o as Function1<*, *>)
            1 -> WeatherApp.`destroy$lambda$7$lambda$6`(o as Button)
            else -> {
                // The options are set in place on the builder, and the branch returns Unit.
                val builder = o as JsonBuilder
                builder.encodeDefaults = true
                // Lenient parsing accepts unquoted keys and strings. The next flags allow NaN and
                // Infinity and non-primitive map keys, keep output compact, and keep a
                // discriminator property for polymorphic values.
                builder.isLenient = true
                builder.allowSpecialFloatingPointValues = true
                builder.allowStructuredMapKeys = true
                builder.prettyPrint = false
                builder.useArrayPolymorphism = false
                Unit
            }
        }
    }
}
