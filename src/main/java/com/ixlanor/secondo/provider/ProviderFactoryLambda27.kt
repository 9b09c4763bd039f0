/*
 * Wraps two zero-argument calls in one Function0, selected by the constructor's classId.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.watch.fitness.MockFitnessProvider

/* synthetic class */
class ProviderFactoryLambda27(val classId: Int) : Function0<Any?> {
  override fun invoke(): Any? = when(classId) {
      // Only 0 reaches createProvider27; anything else runs MockFitnessProvider.lambda6.
      0 -> ProviderFactory.createProvider27()
      else -> MockFitnessProvider.lambda6()
  }}
