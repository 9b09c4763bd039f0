/*
 * Selects by classId one of three one-argument actions, casting the argument to the type that
 * branch expects.
 */
package com.ixlanor.watch

import com.ixlanor.commoncloud.wmh.api.WalkMeHomeApi
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder

// Dispatches to one of several single-argument lambdas, chosen by classId.
class WatchLambda5(val classId: Int) : Function1<Any?, Any?> {
    /**
     * An argument of the wrong type for the chosen classId throws ClassCastException at the cast.
     */
    override fun invoke(value: Any?): Any? = when (classId) {
        0 -> Watch.lambda5(value as JsonBuilder)
        1 -> WalkMeHomeApi.lambda(value as ContentNegotiationConfig)
        else -> {
            // Empty descriptor-builder block
            value as ClassSerialDescriptorBuilder
            // Returns Unit after the cast, so this branch only checks the argument's type.
            Unit
        }
    }
}
