/*
 * Carries one value and an id; calling it sends the value to one of four static helpers, each of
 * which takes the value cast to its own type.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.screens.onboarding.OnboardingLoginFragment
import com.ixlanor.secondo.screens.workout.WorkoutHistory
import com.ixlanor.watch.fitness.mock.HeartRateMock

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda31(
    private val id: Int,
    private val captured: Any,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        // Id 0 expects a LinkedHashMap, ids 1 and 2 an OnboardingLoginFragment and a
        // WorkoutHistory, and any other id a HeartRateMock.
        0 -> DisplayWatch.`$r8$lambda$4KJuPp_tYbFMuUT1whYVEwd0UJY`(captured as LinkedHashMap<*, *>)
        1 -> OnboardingLoginFragment.`$r8$lambda$r4sNy4lovakco2soR5lSCIkMB6M`(captured as OnboardingLoginFragment)
        2 -> WorkoutHistory.`$r8$lambda$L5I_RI9lP9g47cnmqxQRYsoOVXs`(captured as WorkoutHistory)
        else -> HeartRateMock.`$r8$lambda$K8boelSfBmBVZ8Mvrg6PiBWWdjY`(captured as HeartRateMock)
    }
}
