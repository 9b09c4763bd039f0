/*
 * Holds composable lambdas for the distress walk bottom dialog as vals of an object, so each is
 * created once and reused. One wraps DialogContent in BrandTheme with a caller's dismiss callback,
 * one draws the got-it label inside a row, and one lays DialogContent on a full-width white box
 * with no dismiss action.
 */
package com.ixlanor.secondo.screens.status.distress

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.BrandTheme

internal object `ComposableSingletons$DistressWalkBottomDialogKt` {
    internal val lambda_1: @Composable (() -> Unit) -> Unit = { dismiss: () -> Unit ->
        BrandTheme {
            // The inner lambda forwards to dismiss, so dismissing the content runs whatever
            // callback the caller passed in.
            DialogContent({ dismiss() })
        }
    }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
        CapsText(
            text = stringResource(R.string.generic_got_it),
            color = Color.Black,
            style = MaterialTheme.typography.button,
        )
    }

    internal val lambda_3: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RectangleShape,
                ),
            contentAlignment = Alignment.TopStart,
        ) { DialogContent({ }) }
    }
}
