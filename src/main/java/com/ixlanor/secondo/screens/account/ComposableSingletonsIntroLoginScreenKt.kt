/*
 * Holds one composable lambda that draws IntroLoginScreen with five do-nothing actions, a null
 * value, a false flag and no other input. Each action is remembered through rememberInGroup under
 * its own key, so recomposition hands the screen the same five instances each time.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$IntroLoginScreenKt` {
  @Suppress("UNCHECKED_CAST")
  @JvmField
  var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(1450925697, false) { composer: Composer, changed: Int ->
    // Nothing changed and the composer allows skipping.
    if ((changed and 0xb) == 2 && composer.skipping) {
      // Skipping reuses everything emitted before, so no callback is remembered and the screen is
      // not called.
      composer.skipToGroupEnd()
    } else {
      val onFirstAction = composer.rememberInGroup(-1090969444) { {} }
      val onSecondAction = composer.rememberInGroup(-1090968580) { {} }
      val onThirdAction = composer.rememberInGroup(-1090967716) { {} }
      val onFourthAction = composer.rememberInGroup(-1090966756) { {} }
      val onFifthAction = composer.rememberInGroup(-1090964932) { {} }
      // The null and false come after the five actions, and two trailing integers are forwarded
      // with the composer unchanged.
      IntroLoginScreen(
        onFirstAction,
        onSecondAction,
        onThirdAction,
        onFourthAction,
        onFifthAction,
        null,
        false,
        composer,
        1600950,
        32,
      )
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
    @Suppress("UNCHECKED_CAST")
    return value as T
  }
}
