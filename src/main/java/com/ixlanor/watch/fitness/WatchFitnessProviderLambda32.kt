/*
 * Runs WatchFitnessProvider's no-argument function when id is 0, otherwise the RightSubdialHour
 * calibration function, and returns its result.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart

public class WatchFitnessProviderLambda32(private val id: Int) : Function0<Any?> {
  public override fun invoke(): Any? =
    when (id) {
      0 -> WatchFitnessProvider.r8lambdaV43yWvJqhMClJfI9MZR9nOb9xNY()
            
      else -> AnalyticsPart.Calibration.RightSubdialHour.r8lambda0wfwXCX97Q7CEt7wwKUCAu2qkDU()
    }
}
