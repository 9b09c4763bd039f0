/*
 * Runs WatchFitnessProvider's no-argument function when id is 0, otherwise the Support analytics
 * function, and returns its result.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart

public class WatchFitnessProviderLambda7(private val id: Int) : Function0<Any?> {
  public override fun invoke(): Any? =
    when (id) {
      0 -> WatchFitnessProvider.r8lambdaHRqKV81hqXWnOgHmisvZtylh7MI()
            
      else -> AnalyticsPart.Compose.Support.r8lambda9_l4o_buUcJksKvCe4Def7MqBX8()
    }
}
