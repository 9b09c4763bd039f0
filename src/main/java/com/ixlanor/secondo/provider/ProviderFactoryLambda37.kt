/*
 * Wraps two zero-argument calls in one Function0, choosing by the constructor's classId.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.onboarding.Onboarding

/* synthetic class */
class ProviderFactoryLambda37(val classId: Int) : Function0<Any?> {
  override fun invoke(): Any? = when(classId) {
      // Any classId except 0 runs Onboarding.lambda1 instead.
      0 -> ProviderFactory.createProvider37()
      else -> Onboarding.lambda1()
  }}
