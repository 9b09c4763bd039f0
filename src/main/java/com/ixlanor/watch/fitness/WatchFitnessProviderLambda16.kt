/*
 * Calls WatchFitnessProvider's no-argument function when id is 0, otherwise the Onboarding one,
 * and returns whatever that call returns.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.screens.onboarding.Onboarding

public class WatchFitnessProviderLambda16(private val id: Int) : Function0<Any?> {
  override fun invoke(): Any? =
    when (id) {
      0 -> WatchFitnessProvider.r8lambdaFbi2bHJiOIvJ5aBEs_XMjpVVF7k()
            
      else -> Onboarding.r8lambdaBL_IvL5DRSYwRRcS94OHhcsXo5c()
    }
}
