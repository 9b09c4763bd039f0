/*
 * Provides a license item made of an onBackground divider followed by the bsd3ClauseLicense text
 * in the default Text style, laid out like the other license entries shown here.
 */
package com.ixlanor.secondo.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal val OpenSourceLicensesLambda6: @Composable LazyItemScope.() -> Unit = {
    Divider(color = MaterialTheme.colors.onBackground)
    Text(
        text = bsd3ClauseLicense,
    )
}
