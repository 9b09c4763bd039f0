/*
 * Invokes one of three argument-free static helpers according to id: 0 for DisplayWatch, 1 for
 * AnalyticsPart.Feature.StopTime, and anything else for OnboardingProfile.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart
import com.ixlanor.secondo.screens.onboarding.OnboardingProfile

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda3(
    private val id: Int,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        0 -> DisplayWatch.`$r8$lambda$EnlDe6m2iAW7vMaq3K_TX8XcfKU`()
        1 -> AnalyticsPart.Feature.StopTime.`$r8$lambda$JPEljz5SbNMmskgsUnERqZJEivk`()
        else -> OnboardingProfile.`$r8$lambda$h67dfpj8TtwwvZUGrAx803ahW7w`()
    }
}
