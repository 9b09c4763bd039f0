/*
 * Bundles two zero-argument calls into one Function0, selected by the classId given at
 * construction.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.behaviour.distress.DistressPluginDistressInterface1

/* synthetic class */
class ProviderFactoryLambda12(val classId: Int) : Function0<Any?> {
  override fun invoke(): Any? = when(classId) {
      // classId 0 calls createProvider12; every other value, negatives included, calls
      // DistressPluginDistressInterface1.lambda2.
      0 -> ProviderFactory.createProvider12()
      else -> DistressPluginDistressInterface1.lambda2()
  }}
