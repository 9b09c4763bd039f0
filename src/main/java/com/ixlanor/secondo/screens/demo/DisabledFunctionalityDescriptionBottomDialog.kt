/*
 * Builds the bottom sheet shown when a function is off in demo mode. One composable draws a title,
 * a message and an OK button, and an Activity extension places it in a bottom dialog with the
 * demo-mode strings. OK dismisses the sheet through the dialog's own dismiss.
 */
package com.ixlanor.secondo.screens.demo

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.screens.showBottomDialog

/** Tells that a function is not available: [title], [message] and an OK button that calls [onDismiss]. */
@Composable
internal fun DisabledFunctionalityDialogContent(title: String, message: String, onDismiss: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Both texts are drawn in the theme's surface colour.
        Text(text = title, color = MaterialTheme.colors.surface, style = MaterialTheme.typography.h1)
        Text(text = message, color = MaterialTheme.colors.surface, style = MaterialTheme.typography.body1)
        // The OK button does nothing but call onDismiss.
        ButtonFilled(text = stringResource(R.string.general_ok), onClick = onDismiss)
    }
}

/** The sheet shown in demo mode in place of a function that demo mode turns off. */
fun Activity.showDisabledFunctionalityDescriptionBottomDialog(): BottomDialog =
    showBottomDialog {
        // Inside the content lambda, this is the dialog being shown. Naming it lets the OK button
        // take a bound reference to that dialog's dismiss.
        val bottomDialog = this
        DisabledFunctionalityDialogContent(
            stringResource(R.string.demo_brand_account_disabled_title),
            stringResource(R.string.demo_this_is_not_available_in_demo_mode),
            bottomDialog::dismiss,
        )
    }
