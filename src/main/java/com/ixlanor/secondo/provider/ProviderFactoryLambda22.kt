/*
 * Bundles two zero-argument calls into one Function0, selected by the classId passed at
 * construction.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.status.connection.CompanionOnboardingStatusFragment

/* synthetic class */
class ProviderFactoryLambda22(val classId: Int) : Function0<Any?> {
  override fun invoke(): Any? = when(classId) {
      // classId 0 calls createProvider22; every other value, negatives included, calls
      // CompanionOnboardingStatusFragment.lambda1.
      0 -> ProviderFactory.createProvider22()
      else -> CompanionOnboardingStatusFragment.lambda1()
  }}
