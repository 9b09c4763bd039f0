/*
 * Holds one composable lambda, built once with the object, that draws ChangePasswordScreen with
 * fixed input and do-nothing callbacks. Callbacks go through rememberInGroup, so each
 * recomposition hands the screen the same instances instead of fresh lambdas.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$ChangePasswordScreenKt` {
  @Suppress("UNCHECKED_CAST")
  @JvmField
  var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(1828350028, false) { composer: Composer, changed: Int ->
    // Nothing changed and the composer allows skipping.
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      val onValueChange = composer.rememberInGroup(-1206778290) { { _: String -> } }
      val onToggle = composer.rememberInGroup(-1206773042) { { _: Boolean -> } }
      val onFirstAction = composer.rememberInGroup(-1206773970) { {} }
      val onSecondAction = composer.rememberInGroup(-1206772114) { {} }
      // Every value here is fixed: sample text, false flags and an empty string. The trailing
      // integer is passed on unchanged with the composer.
      ChangePasswordScreen("1234", onValueChange, false, false, "", false, onToggle, onFirstAction, onSecondAction, composer, 115043766)
    }
  } as Function2<Composer, Int, Unit>

  internal fun getLambda_1(): Function2<Composer, Int, Unit> = lambda_1

  // Keeps a callback in its own replace group so the same instance is reused across recompositions.
  private inline fun <T : Any> Composer.rememberInGroup(key: Int, factory: () -> T): T {
    startReplaceGroup(key)
    var value = rememberedValue()
    // Composer.Empty marks a slot that was never written, so factory runs on first composition
    // only; after that the stored callback is returned.
    if (value === Composer.Empty) {
      value = factory()
      updateRememberedValue(value)
    }
    endReplaceGroup()
    @Suppress("UNCHECKED_CAST")
    return value as T
  }
}
