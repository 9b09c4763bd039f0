/*
 * A no-argument function that picks by id. It calls WatchFitnessProvider's function for 0 and the
 * Onboarding one for any other value.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.screens.onboarding.Onboarding

public class WatchFitnessProviderLambda13(private val id: Int) : Function0<Any?> {
  override fun invoke(): Any? =
    when (id) {
      0 -> WatchFitnessProvider.r8lambdatWREnWsH5kmYb_Rdbuu5vqq8GVE()
      else -> Onboarding.r8lambda3r03kDM11_vnSLwXcsWZABqqV2Q()
    }
}
