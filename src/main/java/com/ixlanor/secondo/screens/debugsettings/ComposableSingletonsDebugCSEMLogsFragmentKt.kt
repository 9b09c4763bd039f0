/*
 * Keeps four fixed text labels as shared values, so callers pass the same lambda to row-shaped
 * slots on every recomposition. Kotlin builds all four when the object is first used, so no call
 * order is needed and no other state is kept.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Button labels of the CSEM log debug screen, created once and reused across recompositions.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$DebugCSEMLogsFragmentKt` {
    /**
     * The cast turns the composable into a plain function. Its RowScope receiver comes first,
     * followed by the Composer and Int arguments that a composable lambda takes at runtime.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1998165405, false, @Composable fun RowScope.() {
        Text("Start")
    }) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2122351532, false, @Composable fun RowScope.() {
        Text("Stop")
    }) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2095592556, false, @Composable fun RowScope.() {
        Text("Share")
    }) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1952522101, false, @Composable fun RowScope.() {
        Text("Clear")
    }) as Function3<RowScope, Composer, Int, Unit>
}
