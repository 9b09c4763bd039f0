/*
 * Supplies constant text labels as shared composable lambdas; each captures nothing, so one
 * instance can be reused.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsDebugWatchThemeFragmentKt {
    /**
     * Lambdas with a RowScope parameter match a row-scoped content slot; the scope itself is
     * unused.
     */
    internal val lambda_1: @Composable (RowScope) -> Unit = {
        Text(text = "Delete")
    }
    /**
     * No-argument lambdas fit plain content slots and keep the default text style.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Text(text = "Colour hex")
    }
    internal val lambda_3: @Composable () -> Unit = {
        Text(text = "Theme")
    }
    /**
     * The caption style is read from the MaterialTheme in effect at composition.
     */
    internal val lambda_4: @Composable (RowScope) -> Unit = {
        Text(text = "Background", style = MaterialTheme.typography.caption)
    }
    internal val lambda_5: @Composable (RowScope) -> Unit = {
        Text(text = "Primary", style = MaterialTheme.typography.caption)
    }
    internal val lambda_6: @Composable (RowScope) -> Unit = {
        Text(text = "Secondary", style = MaterialTheme.typography.caption)
    }
    internal val lambda_7: @Composable (RowScope) -> Unit = {
        Text(text = "Send to watch!", style = MaterialTheme.typography.button)
    }
}
