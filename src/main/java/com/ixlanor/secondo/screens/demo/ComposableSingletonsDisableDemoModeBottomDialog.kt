/*
 * Holds three shared composable lambdas for the dialog that turns demo mode off. lambda-1 takes a
 * dismiss callback and shows DialogContent under BrandTheme. It hands DialogContent that callback
 * and a local function that disables demo mode through the watch manager's demo-mode provider.
 * lambda-2 is row content that shows the leave-demo-mode label in button style and surface colour.
 * lambda-3 draws DialogContent with two empty callbacks on a white full-width box, so its actions
 * change nothing.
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
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.widget.compose.BrandTheme

internal object `ComposableSingletons$DisableDemoModeBottomDialogKt` {
    @Suppress("ObjectPropertyName")
    val `lambda-1`: @Composable (() -> Unit) -> Unit = composableLambdaInstance(
        key = -241116265,
        tracked = false,
        block = @Composable { dismissDialog: () -> Unit ->
            fun onExitDemoMode() {
                // This function does not call dismissDialog. It only sets the provider's enabled
                // flag to false, and ProviderFactory is looked up again on every call.
                ProviderFactory.getWatch().watchManager.demoModeProvider.setIsEnabled(false)
            }
            BrandTheme {
                // Passing ::onExitDemoMode hands over a function reference, so demo mode is
                // disabled only when DialogContent invokes it, not during composition.
                DialogContent(dismissDialog, ::onExitDemoMode)
            }
        },
    ) as @Composable (() -> Unit) -> Unit

    @Suppress("ObjectPropertyName")
    val `lambda-2`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = 1286935253,
        tracked = false,
        block = @Composable { _: RowScope ->
            CapsText(
                text = stringResource(id = R.string.demo_leave_demo_mode),
                style = MaterialTheme.typography.button,
                color = MaterialTheme.colors.surface,
            )
        },
    ) as @Composable RowScope.() -> Unit

    @Suppress("ObjectPropertyName")
    val `lambda-3`: @Composable () -> Unit = composableLambdaInstance(
        key = 561669039,
        tracked = false,
        block = @Composable {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RectangleShape),
                contentAlignment = Alignment.TopStart,
            ) {
                DialogContent({}, {})
            }
        },
    ) as @Composable () -> Unit
}
