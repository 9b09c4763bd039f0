/*
 * Provides four receiver-less labels and one RowScope label as values built when the object is
 * first used, so callers reuse the same instances. The receiver-less labels cast to Function2 with
 * only the Composer and Int parameters. The last label needs Function3 to carry its RowScope
 * receiver.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

// Labels of the media notification debug screen, created once and reused across recompositions.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$DebugMediaNotificationsFragmentKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(1576909324, false, @Composable fun() {
        Text("Album")
    }) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(-592129085, false, @Composable fun() {
        Text("Song title")
    }) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(-534146812, false, @Composable fun() {
        Text("Artist")
    }) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(-476164539, false, @Composable fun() {
        Text("Duration seconds")
    }) as Function2<Composer, Int, Unit>

    internal val lambda_5: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-891409694, false, @Composable fun RowScope.() {
        // Fraction 1.0f fills all the width offered. A fraction such as 0.5f would take half of
        // it.
        Text("Send!", Modifier.Companion.fillMaxWidth(1.0f))
    }) as Function3<RowScope, Composer, Int, Unit>
}
