package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Labels of the notification debug screen, created once and reused across recompositions.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$DebugNotificationsFragmentKt` {
    /**
     * This screen's only label. The cast exposes it as a plain composable taking a Composer and
     * change flags.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(1049102670, false, @Composable fun() {
        Text("Id")
    }) as Function2<Composer, Int, Unit>
}
