/*
 * Holds one composable lambda that draws CreateAccountScreen for a fixed form. The form is two
 * InputState entries wrapped in a FormUiState, and the screen also gets two text callbacks, two
 * toggle callbacks and two action callbacks that all do nothing. The form is rebuilt on each pass
 * through the else branch. The callbacks are kept in the composition by rememberInGroup and reused
 * across recompositions.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.settings.FormUiState
import com.ixlanor.secondo.screens.settings.InputState

object `ComposableSingletons$CreateAccountScreenKt` {
  @Suppress("UNCHECKED_CAST")
  @JvmField
  var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-1436621081, false) { composer: Composer, changed: Int ->
    // Nothing changed and the composer allows skipping.
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // The second entry takes its message from a string resource looked up through the composer,
      // so the text follows the current resources and locale.
      val state = FormUiState(
        InputState("user@gmail.com", false, true),
        InputState("123", false, false, false, true, stringResource(R.string.account_validation_password, composer, 0)),
      )
      val onFirstValueChange = composer.rememberInGroup(-1412756256) { { _: String -> } }
      val onSecondValueChange = composer.rememberInGroup(-1412755264) { { _: String -> } }
      val onFirstToggle = composer.rememberInGroup(-1412754208) { { _: Boolean -> } }
      val onSecondToggle = composer.rememberInGroup(-1412753056) { { _: Boolean -> } }
      val onFirstAction = composer.rememberInGroup(-1412752096) { {} }
      val onSecondAction = composer.rememberInGroup(-1412751168) { {} }
      CreateAccountScreen(
        state,
        false,
        onFirstValueChange,
        onSecondValueChange,
        onFirstToggle,
        onSecondToggle,
        onFirstAction,
        onSecondAction,
        composer,
        14380464,
      )
    }
  } as Function2<Composer, Int, Unit>

  internal fun getLambda_1(): Function2<Composer, Int, Unit> = lambda_1

  // Keeps a callback in its own replace group so the same instance is reused across recompositions.
  private inline fun <T : Any> Composer.rememberInGroup(key: Int, factory: () -> T): T {
    // Each call opens and closes its own group, so the six callbacks never share a slot even
    // though they are remembered one after another.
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
