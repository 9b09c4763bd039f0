/*
 * Chooses a no-argument function by id: 0 calls WatchFitnessProvider, 1 calls DistressService, and
 * any other id calls the Second calibration function. Its result is returned.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.behaviour.distress.service.DistressService
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart

public class WatchFitnessProviderLambda33(private val id: Int) : Function0<Any?> {
  public override fun invoke(): Any? =
    when (id) {
      0 -> WatchFitnessProvider.r8lambdajo8Inkp2x1CEn3zlDdjOBeuEXts()
            
      1 -> DistressService.r8lambdaZSyEzycv7TxTVxgHkms8rSF427o()
            
      else -> AnalyticsPart.Calibration.Second.r8lambdahvA_oBxOnXwHOnGC6DBYRb4cVh8()
    }
}
