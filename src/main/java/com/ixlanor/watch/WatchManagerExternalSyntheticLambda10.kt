/*
 * Wraps one captured value f$0 behind a no-argument function whose body is chosen by the integer
 * $r8$classId. Ids 0 to 3 cast f$0 and forward it to a named helper. Any other id treats f$0 as a
 * PluginGeneratedSerialDescriptor and returns the descriptors of its type-parameter serializers as
 * an array.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.provider.googlefit.`$r8$lambda$7nbR3hApylvGJRQLl8fmU8MniAQ`
import com.ixlanor.secondo.screens.debugsettings.`$r8$lambda$AvXxibSZtS5wu5T86_af8L5KEjY`
import com.ixlanor.secondo.screens.onboarding.permissions.LocationPermissionFragment
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.compactArray

public class WatchManagerExternalSyntheticLambda10(
    @JvmField public val `$r8$classId`: Int,
    @JvmField public val `f$0`: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (`$r8$classId`) {
            0 -> WatchManager.`$r8$lambda$nVzvI3Nqxs6EOa9bQ3_zX2L7rDs`(`f$0` as WatchManager)
            1 -> `$r8$lambda$7nbR3hApylvGJRQLl8fmU8MniAQ`(`f$0` as Exception)
            2 -> `$r8$lambda$AvXxibSZtS5wu5T86_af8L5KEjY`(`f$0` as Function1<*, *>)
            3 -> LocationPermissionFragment.`$r8$lambda$mRfjsmxGeqmvSCf6Or3iq_Osuaw`(`f$0` as LocationPermissionFragment)
            else -> {
                val pluginGeneratedSerialDescriptor = `f$0` as PluginGeneratedSerialDescriptor
                val typeParametersSerializers =
                    pluginGeneratedSerialDescriptor.generatedSerializer?.typeParametersSerializers()
                // Null is kept when there is no generated serializer and is passed on to
                // compactArray. Otherwise the list is presized to the serializer count and holds
                // one descriptor per serializer in the same order, so two serializers give a
                // two-element list.
                val listOrNull = if (typeParametersSerializers != null) {
                    ArrayList<SerialDescriptor>(typeParametersSerializers.size).apply {
                        for (serializer in typeParametersSerializers) {
                            add(serializer.descriptor)
                        }
                    }
                } else {
                    null
                }
                listOrNull.compactArray()
            }
        }
    }
}
