/*
 * Wraps three zero-argument calls in one Function0, chosen by the classId fixed at construction.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.debugsettings.CSEMLogsFileSaver
import com.ixlanor.watch.device.files.WatchFileSystem

/* synthetic class */
class ProviderFactoryLambda17(val classId: Int) : Function0<Any?> {
  override fun invoke(): Any? = when(classId) {
      0 -> ProviderFactory.createProvider17()
      // Only exactly 1 lands here; values above 1 or below 0 fall to WatchFileSystem.lambda2.
      1 -> CSEMLogsFileSaver.lambda0()
      else -> WatchFileSystem.lambda2()
  }}
