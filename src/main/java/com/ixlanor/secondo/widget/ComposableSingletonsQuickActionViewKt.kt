/*
 * Holds reusable composable lambdas for the quick-action widget. Two of them are button labels in
 * capitals, with text read from the string resources for unassign and assign. The others are an
 * empty slot and a sample QuickActionView built with that slot.
 */
package com.ixlanor.secondo.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.ixlanor.commonui.CapsText

import com.ixlanor.secondo.R

internal object `ComposableSingletons$QuickActionViewKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        CapsText(
            stringResource(R.string.quick_action_unassign),
            style = MaterialTheme.typography.button,
        )
    }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
        CapsText(
            stringResource(R.string.quick_action_assign),
            style = MaterialTheme.typography.button,
        )
    }

    /**
     * Draws nothing and is passed as the last argument of the sample below.
     */
    internal val lambda_3: @Composable () -> Unit = {
    }

    /**
     * Passes true, the text "Workout", two callbacks that do nothing, and lambda_3.
     */
    internal val lambda_4: @Composable () -> Unit = {
        QuickActionView(
            Modifier,
            true, "Workout", {
            }, {
            }, lambda_3,
        )
    }
}
