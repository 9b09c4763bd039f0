/*
 * Adapts a Float value callback to Function1<Any?, Any?>, sending the value either to
 * onDebugValueChange with a callback target or to onHealthOnboardingValueChange with a
 * HealthOnboardingUIState.
 */
package com.ixlanor.secondo.screens.debugsettings

import com.ixlanor.secondo.screens.workout.dashboard.HealthOnboardingUIState
import com.ixlanor.secondo.screens.workout.dashboard.onHealthOnboardingValueChange

class DebugSettingsValueChangeLambda(variant: Int, target: Any?) : Function1<Any?, Any?> {
    val variant: Int = variant
    val target: Any? = target

    // The variant selects which of the two merged lambda bodies runs.
    override fun invoke(value: Any?): Any? {
        // The cast runs before the branch, so a null or non-Float value throws for both variants;
        // for example, 0.5f with variant 0 reaches onDebugValueChange(target, 0.5f).
        val floatValue = value as Float
        return when (this.variant) {
            0 -> onDebugValueChange(this.target as Function1<*, *>, floatValue)
            else -> onHealthOnboardingValueChange(this.target as HealthOnboardingUIState, floatValue)
        }
    }
}
