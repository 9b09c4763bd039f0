/*
 * Wraps two zero-argument calls in one Function0, selected by the constructor's classId.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.watch.fitness.RestingHeartRateProcessor

/* synthetic class */
class ProviderFactoryLambda32(val classId: Int) : Function0<Any?> {
  override fun invoke(): Any? = when(classId) {
      // Only 0 reaches createProvider32; anything else runs RestingHeartRateProcessor.lambda4.
      0 -> ProviderFactory.createProvider32()
      else -> RestingHeartRateProcessor.lambda4()
  }}
