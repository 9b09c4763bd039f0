/*
 * Holds an id and one captured value, and on invoke casts that value to the type its branch needs:
 * a Watch for 0, a Map for 1, and a DebugDisplayView otherwise. A wrong pairing fails only when
 * invoked.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.behaviour.distress.service.DistressFirebaseMessagingService
import com.ixlanor.secondo.screens.debugsettings.DebugDisplayView
import com.ixlanor.watch.Watch

public class WatchFitnessProviderLambda25(private val id: Int,
    private val captured: Any?) : Function0<Any?> {
  public override fun invoke(): Any? =
    when (id) {
      0 -> WatchFitnessProvider.r8lambda9fPRja1CLFY8mT7R_ffXxS1jHwo(captured as Watch)
            
      1 -> DistressFirebaseMessagingService.r8lambdaKaN7HIlkKVOA5UDzhsxIJC2h_i0(captured as
          Map<*, *>)
            
      else -> DebugDisplayView.r8lambdaIjMUJarzT3H5u5MczvMkkvL9Mvw(captured as
          DebugDisplayView)
    }
}
