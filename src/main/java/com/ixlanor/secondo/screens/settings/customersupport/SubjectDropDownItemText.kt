/*
 * Draws one subject option as body1 text in the theme's onBackground colour; the RowScope receiver
 * means it can only be called inside row content.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.SubjectDropDownItemText(subject: String) {
    Text(text = subject, color = MaterialTheme.colors.onBackground, style = MaterialTheme.typography.body1)
}
