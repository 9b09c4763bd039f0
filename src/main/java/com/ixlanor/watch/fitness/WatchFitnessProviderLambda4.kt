/*
 * Routes one argument by id: 0 treats it as a List for WatchFitnessProvider, 1 as a Throwable for
 * RxJavaTwoGattConnection, and any other id as a String for DebugMediaNotificationsFragment. An
 * argument of the wrong type fails the cast.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.bluetooth.gatt.rxtwo.RxJavaTwoGattConnection
import com.ixlanor.secondo.screens.debugsettings.DebugMediaNotificationsFragment

public class WatchFitnessProviderLambda4(private val id: Int) : Function1<Any?, Any?> {
  public override fun invoke(argument: Any?): Any? =
    when (id) {
      0 -> WatchFitnessProvider.r8lambdaTe5MFPF5M0Pyeh1srCPAx1RKKHA(argument as List<*>)
            
      1 -> RxJavaTwoGattConnection.r8lambda3sz0U9OJkdpXwELeOkVcRICAnfI(argument as Throwable)
      
      else -> DebugMediaNotificationsFragment.r8lambdaVVdcWCSYgacZ_IaRi9fS8IEKsEc(argument as String)
    }
}
