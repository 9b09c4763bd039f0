/*
 * Wraps two zero-argument calls in one Function0, choosing by the constructor's classId.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.widget.compose.lambda3

/* synthetic class */
class ProviderFactoryLambda10(val classId: Int) : Function0<Any?> {
  override fun invoke(): Any? = when(classId) {
      // Any classId except 0 runs the imported lambda3 instead.
      0 -> ProviderFactory.createProvider10()
      else -> lambda3()
  }}
