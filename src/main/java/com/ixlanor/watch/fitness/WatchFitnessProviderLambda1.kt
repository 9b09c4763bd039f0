/*
 * Adapts a one-argument call to a function picked by id. For 0 the argument is cast to DBSession
 * and passed to WatchFitnessProvider; for any other id it is cast to Image and passed to
 * ImagesApp.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.screens.debugsettings.DebugDisplayFragment
import com.ixlanor.watch.display.view.Image

public class WatchFitnessProviderLambda1(private val id: Int) : Function1<Any?, Any?> {
  public override fun invoke(argument: Any?): Any? = when (id) {
    0 -> WatchFitnessProvider.r8lambdaJZ7M9E1xhSr6N1XL14Fq07_7eAU(argument as
        DBSession) 
    else -> DebugDisplayFragment.ImagesApp.r8lambdaP7ADXinGXw5E_bqgi4D6JGBdbE4(argument as Image) 
  }
}
