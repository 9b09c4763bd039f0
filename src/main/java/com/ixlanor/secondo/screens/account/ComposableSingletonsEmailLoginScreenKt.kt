/*
 * Holds one composable lambda that draws EmailLoginScreen for a fixed two-field form, two false
 * flags and seven callbacks that ignore their input. The FormUiState is built anew on each pass
 * that is not skipped. rememberInGroup keeps every callback in the composition, so later
 * recompositions reuse the same instances.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.settings.FormUiState
import com.ixlanor.secondo.screens.settings.InputState

object `ComposableSingletons$EmailLoginScreenKt` {
  @Suppress("UNCHECKED_CAST")
  @JvmField
  var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-1370048383, false) { composer: Composer, changed: Int ->
    // Nothing changed and the composer allows skipping.
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // Only the second InputState carries a message, read from a string resource through the
      // composer; the first is built with fewer arguments.
      val state = FormUiState(
        InputState("user@gmail.com", false, true),
        InputState("123", false, false, false, true, stringResource(R.string.account_validation_password, composer, 0)),
      )
      val onFirstValueChange = composer.rememberInGroup(-1553441620) { { _: String -> } }
      val onSecondValueChange = composer.rememberInGroup(-1553440628) { { _: String -> } }
      val onFirstToggle = composer.rememberInGroup(-1553439572) { { _: Boolean -> } }
      val onSecondToggle = composer.rememberInGroup(-1553438420) { { _: Boolean -> } }
      val onFirstAction = composer.rememberInGroup(-1553437684) { {} }
      val onSecondAction = composer.rememberInGroup(-1553436692) { {} }
      val onThirdAction = composer.rememberInGroup(-1553434900) { {} }
      // Two trailing integers follow the composer here, and both are passed on as given.
      EmailLoginScreen(
        state,
        onFirstValueChange,
        onSecondValueChange,
        onFirstToggle,
        onSecondToggle,
        onFirstAction,
        onSecondAction,
        false,
        false,
        onThirdAction,
        composer,
        819686832,
        256,
      )
    }
  } as Function2<Composer, Int, Unit>

  internal fun getLambda_1(): Function2<Composer, Int, Unit> = lambda_1

  // Keeps a callback in its own replace group so the same instance is reused across recompositions.
  private inline fun <T : Any> Composer.rememberInGroup(key: Int, factory: () -> T): T {
    startReplaceGroup(key)
    var value = rememberedValue()
    // Composer.Empty means the slot was never written, so factory runs once per slot and its
    // result is stored for every later pass.
    if (value === Composer.Empty) {
      value = factory()
      updateRememberedValue(value)
    }
    endReplaceGroup()
    @Suppress("UNCHECKED_CAST")
    return value as T
  }
}
