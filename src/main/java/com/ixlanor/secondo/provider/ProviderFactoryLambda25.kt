/*
 * Wraps three zero-argument calls in one Function0, chosen by the classId fixed at construction;
 * the result is returned as Any?, so callers cast it.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.debugsettings.DebugCallNotificationsFragment
import com.ixlanor.watch.fitness.MockFitnessProvider

/* synthetic class */
class ProviderFactoryLambda25(val classId: Int) : Function0<Any?> {
  override fun invoke(): Any? = when(classId) {
      0 -> ProviderFactory.createProvider25()
      // Only exactly 1 lands here; values above 1 or below 0 fall to MockFitnessProvider.lambda2.
      1 -> DebugCallNotificationsFragment.lambda1()
      else -> MockFitnessProvider.lambda2()
  }}
