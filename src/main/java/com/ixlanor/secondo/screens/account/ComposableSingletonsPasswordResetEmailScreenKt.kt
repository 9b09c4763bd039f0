/*
 * Holds one composable lambda that draws PasswordResetEmailScreen for a single-field form, a false
 * flag, two text callbacks, one toggle callback and one action, all doing nothing. The form object
 * is created on each pass that runs the else branch. rememberInGroup keeps the callbacks in the
 * composition, so they stay the same across recompositions.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.ixlanor.secondo.screens.settings.FormUiState
import com.ixlanor.secondo.screens.settings.InputState

object `ComposableSingletons$PasswordResetEmailScreenKt` {
  @Suppress("UNCHECKED_CAST")
  @JvmField
  var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-504895632, false) { composer: Composer, changed: Int ->
    // Nothing changed and the composer allows skipping.
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      val state = FormUiState(
        InputState("user@gmail.com", false, true),
      )
      val onFirstValueChange = composer.rememberInGroup(2072916177) { { _: String -> } }
      val onToggle = composer.rememberInGroup(2072917105) { { _: Boolean -> } }
      // The toggle is remembered between the two text callbacks, and the screen call below
      // receives them in that same order.
      val onSecondValueChange = composer.rememberInGroup(2072918289) { { _: String -> } }
      val onAction = composer.rememberInGroup(2072919153) { {} }
      PasswordResetEmailScreen(
        state,
        false,
        onFirstValueChange,
        onToggle,
        onSecondValueChange,
        onAction,
        composer,
        224688,
      )
    }
  } as Function2<Composer, Int, Unit>

  internal fun getLambda_1(): Function2<Composer, Int, Unit> = lambda_1

  // Keeps a callback in its own replace group so the same instance is reused across recompositions.
  private inline fun <T : Any> Composer.rememberInGroup(key: Int, factory: () -> T): T {
    // A replace group whose key changes at this position is dropped and rebuilt, so a different
    // key discards the stored callback and runs factory again.
    startReplaceGroup(key)
    var value = rememberedValue()
    if (value === Composer.Empty) {
      value = factory()
      updateRememberedValue(value)
    }
    endReplaceGroup()
    @Suppress("UNCHECKED_CAST")
    return value as T
  }
}
