/*
 * Wraps two zero-argument calls in one Function0, selected by the constructor's classId.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.watch.fitness.MockFitnessProvider

/* synthetic class */
class ProviderFactoryLambda28(val classId: Int) : Function0<Any?> {
  override fun invoke(): Any? = when(classId) {
      // Only 0 reaches createProvider28; anything else runs MockFitnessProvider.lambda8.
      0 -> ProviderFactory.createProvider28()
      else -> MockFitnessProvider.lambda8()
  }}
