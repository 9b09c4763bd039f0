/*
 * Returns the result of WatchFitnessProvider's no-argument function for id 0, or of the
 * ConfirmAccount analytics function for any other id.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart

public class WatchFitnessProviderLambda24(private val id: Int) : Function0<Any?> {
  public override fun invoke(): Any? =
    when (id) {
      0 -> WatchFitnessProvider.r8lambdavz9Yt2M4_YBt4N_kq0ncP5EZrLg()
          
      else -> AnalyticsPart.Alternatives.ConfirmAccount.r8lambdagVn9q0H_avxUcyVj7JWgMulobzY()
    }
}
