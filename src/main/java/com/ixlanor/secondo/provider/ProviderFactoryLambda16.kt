/*
 * Wraps two zero-argument calls in one Function0, selected by the constructor's classId.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.watch.device.files.WatchFileSystem

/* synthetic class */
class ProviderFactoryLambda16(val classId: Int) : Function0<Any?> {
  override fun invoke(): Any? = when(classId) {
      // Only 0 reaches createProvider16; anything else runs WatchFileSystem.lambda0.
      0 -> ProviderFactory.createProvider16()
      else -> WatchFileSystem.lambda0()
  }}
