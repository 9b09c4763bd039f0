/*
 * Holds one shared composable label lambda; its RowScope parameter fits a row-scoped slot but is
 * unused.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsHeartRateRefDeviceFragmentKt {
    internal val lambda_1: @Composable (RowScope) -> Unit = {
        Text(text = "Export CSV")
    }
}
