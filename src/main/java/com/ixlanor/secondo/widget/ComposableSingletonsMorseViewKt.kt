/*
 * Holds one shared composable that shows MorseView with a fixed string of dots and dashes.
 */
package com.ixlanor.secondo.widget

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MorseViewKt` {
    internal val lambda_1: @Composable () -> Unit = {
        MorseView(".... . .-.. .-.. ---")
    }
}
