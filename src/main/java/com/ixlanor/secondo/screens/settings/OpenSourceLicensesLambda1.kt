/*
 * Provides the first list item, which shows the license intro followed by a divider in the theme's
 * onBackground color to separate it from later items.
 */
package com.ixlanor.secondo.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

internal val OpenSourceLicensesLambda1: @Composable LazyItemScope.() -> Unit = {
    LicenseIntro()
    Divider(color = MaterialTheme.colors.onBackground)
}
