/*
 * Wraps two zero-argument calls in one Function0 and picks one by the classId fixed at
 * construction.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.watch.device.files.FileTransfers

/* synthetic class */
class ProviderFactoryLambda0(val classId: Int) : Function0<Any?> {
  override fun invoke(): Any? = when(classId) {
      // Only classId 0 reaches this call; any other value takes the else branch.
      0 -> ProviderFactory.createProvider0()
      else -> FileTransfers.lambda2()
  }}
