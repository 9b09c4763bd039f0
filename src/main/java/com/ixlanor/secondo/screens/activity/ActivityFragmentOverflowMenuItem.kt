/*
 * Composable row content for an overflow menu entry whose label switches between the Google Fit
 * connect and disconnect strings, drawn in the onSurface color with subtitle1 style.
 */
package com.ixlanor.secondo.screens.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixlanor.secondo.R

@Composable
internal fun RowScope.ActivityFragmentOverflowMenuItem(isGoogleFitEnabled: Boolean) {
    // When the flag is true the entry offers to disconnect, otherwise to connect.
    Text(text = stringResource(if (isGoogleFitEnabled) {
        R.string.google_fit_disconnect
    } else {
        R.string.google_fit_connect
    }), color = MaterialTheme.colors.onSurface, style = MaterialTheme.typography.subtitle1)
}
