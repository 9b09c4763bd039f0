/*
 * Acts as a single Function0 that runs one of two callbacks on its stored value.
 */
package com.ixlanor.watch.provider.preferences

import com.ixlanor.secondo.behaviour.temperature.temperatureScreenLambda

internal class PreferenceProviderLambda0(private val classId: Int, private val `value`: Any) :
    Function0<Unit> {
  override fun invoke(): Unit =
      when (classId) {
        0 -> PreferenceProvider.lambdaString(this.`value` as String)
        else -> temperatureScreenLambda(this.`value` as Function1<UByte, Unit>)
      }
}
