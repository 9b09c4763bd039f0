/*
 * Holds three shared composable lambdas for the demo-mode progress dialog, each created once
 * through composableLambdaInstance, so every caller reuses the same instance. lambda-1 draws
 * DialogContent, and lambda-2 shows lambda-1 inside BrandTheme. lambda-3 puts DialogContent on a
 * plain white backdrop.
 */
package com.ixlanor.secondo.screens.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import com.ixlanor.secondo.widget.compose.BrandTheme

internal object `ComposableSingletons$DemoModeProgressBottomDialogKt` {
    @Suppress("ObjectPropertyName")
    val `lambda-1`: @Composable () -> Unit = composableLambdaInstance(
        key = -1554712444,
        tracked = false,
        block = @Composable { DialogContent() },
    ) as @Composable () -> Unit

    /**
     * The callback argument is dropped, so lambda-2 always renders lambda-1 under BrandTheme
     * whatever content the caller passes.
     */
    @Suppress("ObjectPropertyName")
    val `lambda-2`: @Composable (() -> Unit) -> Unit = composableLambdaInstance(
        key = -694090635,
        tracked = false,
        block = @Composable { _: () -> Unit -> BrandTheme(`lambda-1`) },
    ) as @Composable (() -> Unit) -> Unit

    @Suppress("ObjectPropertyName")
    val `lambda-3`: @Composable () -> Unit = composableLambdaInstance(
        key = 522373432,
        tracked = false,
        block = @Composable {
            // A full-width white rectangle with top-start alignment gives DialogContent a plain
            // background, and no BrandTheme wraps it here.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RectangleShape),
                contentAlignment = Alignment.TopStart,
            ) {
                DialogContent()
            }
        },
    ) as @Composable () -> Unit
}
