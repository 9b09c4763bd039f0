/*
 * Provides two fixed labels as values built when the object is first used. One is drawn without a
 * receiver, so it is cast to Function2. The other is drawn inside a RowScope, so it needs
 * Function3.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

// Labels of the call notification debug screen, created once and reused across recompositions.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$DebugCallNotificationsFragmentKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(1857328856, false, @Composable fun() {
        Text("Number/caller")
    }) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2065212862, false, @Composable fun RowScope.() {
        // fillMaxWidth(1.0f) makes the text take all the width its row slot offers, not just the
        // width of its glyphs.
        Text("Send!", Modifier.Companion.fillMaxWidth(1.0f))
    }) as Function3<RowScope, Composer, Int, Unit>
}
