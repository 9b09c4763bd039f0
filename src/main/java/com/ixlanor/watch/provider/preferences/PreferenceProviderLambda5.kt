/*
 * Acts as a single Function0 that runs one of two callbacks on its stored value.
 */
package com.ixlanor.watch.provider.preferences

import com.ixlanor.secondo.screens.settings.displaynotifications.CallsTextFragment

internal class PreferenceProviderLambda5(private val classId: Int, private val `value`: Any) :
    Function0<Unit> {
  override fun invoke(): Unit =
      when (classId) {
        0 -> PreferenceProvider.mapLambda(this.`value` as Map<*, *>)
        else -> CallsTextFragment.callsTextLambda(this.`value` as CallsTextFragment)
      }
}
