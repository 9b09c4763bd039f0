/*
 * Defers a call to WatchFitnessProvider's function with the captured distance and result until
 * invoke runs, and returns that call's value.
 */
package com.ixlanor.watch.fitness

public class WatchFitnessProviderLambda12(private val distance: KnownDistance,
    private val result: SpotQualityResult) : Function0<Any?> {
  override fun invoke(): Any? =
    WatchFitnessProvider.r8lambda756FVFDp4deI9sbPCrQVpClGt9o(distance, result)
}
