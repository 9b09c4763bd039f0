/*
 * Provides a heading item with the fixed text "Notice for packages:" in the theme's h3 style;
 * unlike items 3 to 7, it draws no leading divider.
 */
package com.ixlanor.secondo.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal val OpenSourceLicensesLambda2: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Notice for packages:",
        style = MaterialTheme.typography.h3,
    )
}
