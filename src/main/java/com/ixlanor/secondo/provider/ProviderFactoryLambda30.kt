/*
 * Wraps two zero-argument calls in one Function0, selected by the constructor's classId.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.watch.fitness.RestingHeartRateProcessor

/* synthetic class */
class ProviderFactoryLambda30(val classId: Int) : Function0<Any?> {
  override fun invoke(): Any? = when(classId) {
      // Only 0 reaches createProvider30; anything else runs RestingHeartRateProcessor.lambda0.
      0 -> ProviderFactory.createProvider30()
      else -> RestingHeartRateProcessor.lambda0()
  }}
