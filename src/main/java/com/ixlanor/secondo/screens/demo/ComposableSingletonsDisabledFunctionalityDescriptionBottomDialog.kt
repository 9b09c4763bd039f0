package com.ixlanor.secondo.screens.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.BrandTheme

/**
 * Holds three shared composable lambdas for a dialog telling the user that a feature is not
 * available in demo mode. lambda-1 takes a dismiss callback, resolves the title and message
 * strings, and passes them with the callback to DisabledFunctionalityDialogContent inside
 * BrandTheme. lambda-2 is row content that shows the OK label in button style and surface colour.
 * lambda-3 repeats lambda-1's content on a white full-width box, with an empty callback and no
 * BrandTheme.
 */
internal object `ComposableSingletons$DisabledFunctionalityDescriptionBottomDialogKt` {
    @Suppress("ObjectPropertyName")
    val `lambda-1`: @Composable (() -> Unit) -> Unit = composableLambdaInstance(
        key = 1658842872,
        tracked = false,
        block = @Composable { dismissDialog: () -> Unit ->
            BrandTheme {
                // The arguments are positional: the title, then the body message, then the dismiss
                // callback. The strings are read from the current resources during composition, so
                // they follow the active locale.
                DisabledFunctionalityDialogContent(
                    stringResource(id = R.string.demo_brand_account_disabled_title),
                    stringResource(id = R.string.demo_this_is_not_available_in_demo_mode),
                    dismissDialog,
                )
            }
        },
    ) as @Composable (() -> Unit) -> Unit

    @Suppress("ObjectPropertyName")
    val `lambda-2`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = 951061869,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text(
                text = stringResource(id = R.string.general_ok).uppercase(),
                style = MaterialTheme.typography.button,
                color = MaterialTheme.colors.surface,
            )
        },
    ) as @Composable RowScope.() -> Unit

    @Suppress("ObjectPropertyName")
    val `lambda-3`: @Composable () -> Unit = composableLambdaInstance(
        key = 694046878,
        tracked = false,
        block = @Composable {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RectangleShape),
                contentAlignment = Alignment.TopStart,
            ) {
                // The empty callback means pressing OK in this instance closes nothing.
                DisabledFunctionalityDialogContent(
                    stringResource(id = R.string.demo_brand_account_disabled_title),
                    stringResource(id = R.string.demo_this_is_not_available_in_demo_mode),
                    {},
                )
            }
        },
    ) as @Composable () -> Unit
}
