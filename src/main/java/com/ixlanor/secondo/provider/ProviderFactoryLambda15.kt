/*
 * Bundles two zero-argument calls into one Function0, selected by the classId given at
 * construction.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.notification.magicword.MagicWordProvider

/* synthetic class */
class ProviderFactoryLambda15(val classId: Int) : Function0<Any?> {
  override fun invoke(): Any? = when(classId) {
      // classId 0 calls createProvider15; every other value, negatives included, calls
      // MagicWordProvider.lambda3.
      0 -> ProviderFactory.createProvider15()
      else -> MagicWordProvider.lambda3()
  }}
