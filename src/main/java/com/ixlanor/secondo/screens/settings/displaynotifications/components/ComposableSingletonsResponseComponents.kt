/*
 * Caches three composable lambdas so that each instance is created once and reused: a white
 * close-circle icon, the reply-field hint text in the h3 style, and an empty body for a column
 * scope.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R

internal object `ComposableSingletons$ResponseComponentsKt` {
    // Close icon tinted white
    internal var `lambda-1`: @Composable () -> Unit = composableLambdaInstance(-1500864799, false) {
        // With no content description the icon is left out of accessibility announcements, so the
        // element that hosts it has to carry the label.
        Icon(
            painter = painterResource(R.drawable.ic_close_circle),
            contentDescription = null,
            tint = Color.White,
        )
    }

    // Hint text for the reply field
    internal var `lambda-2`: @Composable () -> Unit = composableLambdaInstance(-1892371289, false) {
        Text(
            text = stringResource(R.string.filtered_notifications_reply_hint),
            style = MaterialTheme.typography.h3,
        )
    }

    // Empty content for the response screen
    internal var `lambda-3`: @Composable ColumnScope.() -> Unit = composableLambdaInstance(1660404679, false) {
    }
}
