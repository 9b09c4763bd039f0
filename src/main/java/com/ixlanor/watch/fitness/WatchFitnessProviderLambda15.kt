/*
 * Dispatches a no-argument call by the id fixed at construction. 0 goes to WatchFitnessProvider, 1
 * to WatchScanner and 2 to TipsAndTricksProvider; any other value, negatives included, goes to
 * Onboarding.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.bluetooth.device.scanner.WatchScanner
import com.ixlanor.secondo.provider.TipsAndTricksProvider
import com.ixlanor.secondo.screens.onboarding.Onboarding

public class WatchFitnessProviderLambda15(private val id: Int) : Function0<Any?> {
  override fun invoke(): Any? =
    when (id) {
      0 -> WatchFitnessProvider.r8lambdawqVkuEhRpsEVNN7Kahr7Jn_j_cc()
            
      1 -> WatchScanner.r8lambdasPOl0Y2wjQiUTtNUxZDiuvn1nPo()
            
      2 -> TipsAndTricksProvider.r8lambdag5qZV38cK6_yMQNDR_gdf5bx_1U()
      else -> Onboarding.r8lambdamm_xCcWInARvte2kXK686j5ev4A()
    }
}
