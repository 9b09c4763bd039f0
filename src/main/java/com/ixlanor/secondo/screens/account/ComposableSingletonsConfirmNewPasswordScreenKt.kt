/*
 * Holds one composable lambda that draws ConfirmNewPasswordScreen from a sample email string, a
 * sample code, false flags and no-op callbacks. rememberInGroup places each callback in a keyed
 * replace group and stores it in the slot table, so every recomposition passes identical
 * instances.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$ConfirmNewPasswordScreenKt` {
  @Suppress("UNCHECKED_CAST")
  @JvmField
  var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-2076299455, false) { composer: Composer, changed: Int ->
    // Nothing changed and the composer allows skipping.
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      val onValueChange = composer.rememberInGroup(-1849706626) { { _: String -> } }
      val onFirstAction = composer.rememberInGroup(-1849703458) { {} }
      val onSecondAction = composer.rememberInGroup(-1849702658) { {} }
      val onThirdAction = composer.rememberInGroup(-1849701794) { {} }
      // The email-like text comes first and the code second. The final integer is forwarded
      // unchanged alongside the composer.
      ConfirmNewPasswordScreen("user@gmail.com", "1234", onValueChange, false, false, onFirstAction, onSecondAction, onThirdAction, composer, 14380470)
    }
  } as Function2<Composer, Int, Unit>

  internal fun getLambda_1(): Function2<Composer, Int, Unit> = lambda_1

  // Keeps a callback in its own replace group so the same instance is reused across recompositions.
  private inline fun <T : Any> Composer.rememberInGroup(key: Int, factory: () -> T): T {
    startReplaceGroup(key)
    var value = rememberedValue()
    if (value === Composer.Empty) {
      value = factory()
      updateRememberedValue(value)
    }
    endReplaceGroup()
    // The cast holds because a slot under a given key is only ever filled by that key's own
    // factory.
    @Suppress("UNCHECKED_CAST")
    return value as T
  }
}
