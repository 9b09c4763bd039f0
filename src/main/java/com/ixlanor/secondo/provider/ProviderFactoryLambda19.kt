/*
 * Bundles two zero-argument calls into one Function0, selected by the classId given at
 * construction.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.notification.magicword.MagicWordProvider

/* synthetic class */
class ProviderFactoryLambda19(val classId: Int) : Function0<Any?> {
  override fun invoke(): Any? = when(classId) {
      // classId 0 calls createProvider19; every other value, negatives included, calls
      // MagicWordProvider.lambda5.
      0 -> ProviderFactory.createProvider19()
      else -> MagicWordProvider.lambda5()
  }}
