/*
 * Holds a selector $r8$classId and one captured value f$0; invoke picks a branch by the selector
 * and casts f$0 to that branch's type, so a mismatched pair throws ClassCastException.
 */
package com.ixlanor.watch

import aws.sdk.kotlin.runtime.region.RegionProvider
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public class WatchManagerExternalSyntheticLambda0(
    @JvmField public val `$r8$classId`: Int,
    @JvmField public val `f$0`: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (`$r8$classId`) {
            0 -> WatchManager.`$r8$lambda$P0NKo5WKAkve0LaTqd8lwvEPgVs`(`f$0` as List<*>)
            1 -> "failed to resolve region from " + (`f$0` as RegionProvider)
            else -> {
                val pluginGeneratedSerialDescriptor = `f$0` as PluginGeneratedSerialDescriptor
                val generatedSerializer = pluginGeneratedSerialDescriptor.generatedSerializer
                // With no generated serializer, the shared EMPTY_SERIALIZER_ARRAY is returned
                // instead of null.
                generatedSerializer?.childSerializers() ?: EMPTY_SERIALIZER_ARRAY
            }
        }
    }
}
