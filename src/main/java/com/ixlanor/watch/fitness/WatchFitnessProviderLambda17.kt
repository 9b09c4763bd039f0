/*
 * Picks one of three no-argument functions by id: 0 for WatchFitnessProvider, 1 for WatchScanner,
 * and any other id for Onboarding. The result is returned unchanged.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.bluetooth.device.scanner.WatchScanner
import com.ixlanor.secondo.screens.onboarding.Onboarding

public class WatchFitnessProviderLambda17(private val id: Int) : Function0<Any?> {
  public override fun invoke(): Any? =
    when (id) {
      0 -> WatchFitnessProvider.r8lambdaU6kl8mKJ7ssjER4BX8VDvhAnqi0()
            
      1 -> WatchScanner.r8lambda9q0400I_wr5uzwAXN4P7q513Lks()
            
      else -> Onboarding.r8lambdaAyRD3TYibjOWYR1ZmuRwYDy4dRM()
    }
}
