/*
 * Dispatches a no-argument call on $r8$classId, casting the captured f$0 to the type each branch
 * needs. Ids 0 to 3 forward to named helpers, and any other id computes a hash code for a
 * PluginGeneratedSerialDescriptor.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.provider.googlefit.`$r8$lambda$jUhEbgg0LMckKAK5zxqPSCWmNWY`
import com.ixlanor.secondo.screens.debugsettings.`$r8$lambda$b_aaiaROgCHpGCGsBsjwH8jSfec`
import com.ixlanor.secondo.screens.onboarding.permissions.LocationPermissionFragment
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.hashCodeImpl

public class WatchManagerExternalSyntheticLambda11(
    @JvmField public val `$r8$classId`: Int,
    @JvmField public val `f$0`: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (`$r8$classId`) {
            0 -> WatchManager.`$r8$lambda$ztMw8XLFYVyeCW8VfO2vL9wRDLo`(`f$0` as WatchManager)
            1 -> `$r8$lambda$jUhEbgg0LMckKAK5zxqPSCWmNWY`(`f$0` as List<*>)
            2 -> `$r8$lambda$b_aaiaROgCHpGCGsBsjwH8jSfec`(`f$0` as Function1<*, *>)
            3 -> LocationPermissionFragment.`$r8$lambda$HhEZzROy9n5zozHiFEktrOsVzaU`(`f$0` as LocationPermissionFragment)
            else -> {
                val pluginGeneratedSerialDescriptor = `f$0` as PluginGeneratedSerialDescriptor
                // The hash mixes in the descriptor's type-parameter descriptors, so two
                // descriptors that differ only in type arguments can hash differently.
                pluginGeneratedSerialDescriptor.hashCodeImpl(pluginGeneratedSerialDescriptor.typeParameterDescriptors)
            }
        }
    }
}
