/*
 * Holds a single composable lambda that calls ConfirmAccountScreen with a fixed code string, two
 * false flags and four callbacks that ignore their input. The callbacks are stored in the
 * composition through rememberInGroup, so recompositions reuse them rather than allocating new
 * ones.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$ConfirmAccountScreenKt` {
  @Suppress("UNCHECKED_CAST")
  @JvmField
  var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-470233599, false) { composer: Composer, changed: Int ->
    // Nothing changed and the composer allows skipping.
    if ((changed and 0xb) == 2 && composer.skipping) {
      // Skipping jumps past everything this lambda emitted and keeps the screen that was drawn
      // last time.
      composer.skipToGroupEnd()
    } else {
      val onValueChange = composer.rememberInGroup(-613622932) { { _: String -> } }
      val onFirstAction = composer.rememberInGroup(-613621940) { {} }
      val onSecondAction = composer.rememberInGroup(-613620948) { {} }
      val onThirdAction = composer.rememberInGroup(-613620020) { {} }
      ConfirmAccountScreen("1234", onValueChange, false, false, onFirstAction, onSecondAction, onThirdAction, composer, 1797558)
    }
  } as Function2<Composer, Int, Unit>

  internal fun getLambda_1(): Function2<Composer, Int, Unit> = lambda_1

  // Keeps a callback in its own replace group so the same instance is reused across recompositions.
  private inline fun <T : Any> Composer.rememberInGroup(key: Int, factory: () -> T): T {
    startReplaceGroup(key)
    var value = rememberedValue()
    // On a later pass the slot already holds the callback created earlier, so factory is not
    // called again.
    if (value === Composer.Empty) {
      value = factory()
      updateRememberedValue(value)
    }
    endReplaceGroup()
    @Suppress("UNCHECKED_CAST")
    return value as T
  }
}
