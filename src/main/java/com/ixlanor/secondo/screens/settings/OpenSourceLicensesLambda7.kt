/*
 * Provides a license item made of an onBackground divider followed by the bsd2ClauseLicense text
 * in the default Text style; it is referenced by the last field, lambda7.
 */
package com.ixlanor.secondo.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal val OpenSourceLicensesLambda7: @Composable LazyItemScope.() -> Unit = {
    Divider(color = MaterialTheme.colors.onBackground)
    Text(
        text = bsd2ClauseLicense,
    )
}
