/*
 * Keeps fixed composable content as shared lambda values, so each one is created once and the same
 * instance is reused.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.utils.loremIpsumText

object ComposableSingletonsDebugThemingFragmentKt {
    internal val lambda_1: @Composable () -> Unit = {
    }
    /**
     * take(100) keeps at most the first 100 characters, or the whole text if it is shorter.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Text(
            text = loremIpsumText.take(100),
            modifier = Modifier.padding(16.dp)
        )
    }
    /**
     * The RowScope parameter lets this fill a row-scoped slot; the scope itself goes unused.
     */
    internal val lambda_3: @Composable (RowScope) -> Unit = {
        CapsText(text = "Button")
    }
    internal val lambda_4: @Composable (RowScope) -> Unit = {
        CapsText(text = "OutlinedBtn")
    }
    internal val lambda_5: @Composable (RowScope) -> Unit = {
        CapsText(text = "SettingsBtn")
    }
}
