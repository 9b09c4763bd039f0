/*
 * Holds two shared composable lambdas for the dialog that turns demo mode on. lambda-1 is row
 * content that shows the cancel label through CapsText, in button style and surface colour.
 * lambda-2 shows DialogContent on a full-width white box aligned to the top start, with no
 * BrandTheme around it.
 */
package com.ixlanor.secondo.screens.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R

internal object `ComposableSingletons$EnableDemoModeBottomDialogKt` {
    @Suppress("ObjectPropertyName")
    val `lambda-1`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = -1309275761,
        tracked = false,
        block = @Composable { _: RowScope ->
            CapsText(
                text = stringResource(id = R.string.settings_cancel),
                style = MaterialTheme.typography.button,
                color = MaterialTheme.colors.surface,
            )
        },
    ) as @Composable RowScope.() -> Unit

    @Suppress("ObjectPropertyName")
    val `lambda-2`: @Composable () -> Unit = composableLambdaInstance(
        key = 1786429922,
        tracked = false,
        block = @Composable {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RectangleShape),
                contentAlignment = Alignment.TopStart,
            ) {
                // Both callbacks are empty, so neither action does anything here. The third
                // argument, false, goes to DialogContent unchanged, and DialogContent alone
                // decides what it changes in the layout.
                DialogContent({}, {}, false)
            }
        },
    ) as @Composable () -> Unit
}
