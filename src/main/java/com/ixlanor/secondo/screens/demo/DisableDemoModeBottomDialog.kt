/*
 * Asks the user to confirm leaving retail demo mode in a bottom sheet with Disable and Cancel
 * buttons. showDisableDemoModeBottomDialog passes the sheet's dismiss as onCancel and a lambda
 * that sets demo mode to disabled as onDisable. The Disable button calls onCancel and then
 * onDisable, so the sheet closes before demo mode is switched off. Cancel only closes the sheet.
 * This DialogContent shares its name with the progress sheet's one in the same package, and the
 * two are told apart only by their parameter lists.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.screens.showBottomDialog

@Composable
internal fun DialogContent(onCancel: () -> Unit, onDisable: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.demo_retail_demo_mode),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = MaterialTheme.colors.surface,
            style = MaterialTheme.typography.h1,
        )
        // The order matters: the sheet is dismissed first, and only then is demo mode turned off.
        ButtonOutlined(onClick = { onCancel(); onDisable() }, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.setup_profile_disable))
        }
        // Cancel leaves demo mode unchanged.
        ButtonBorderless(text = stringResource(R.string.settings_cancel), modifier = Modifier.fillMaxWidth(), onClick = { onCancel() })
    }
}

@Preview
@Composable
private fun PreviewDialogContent() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        // Empty lambdas make both buttons do nothing in the preview.
        DialogContent({}, {})
    }
}

/**
 * The returned handle also lets the caller dismiss the sheet from code.
 */
fun Activity.showDisableDemoModeBottomDialog(): BottomDialog {
    return showBottomDialog(isDraggable = false) {
        // Binds the lambda's receiver so both buttons dismiss this same sheet through onCancel; disable
        // then leaves demo mode.
        val bottomDialog = this
        // The watch and its demo mode provider are looked up only when Disable is tapped, not when
        // the sheet is built.
        DialogContent(onCancel = bottomDialog::dismiss, onDisable = { ProviderFactory.getWatch().watchManager.demoModeProvider.setIsEnabled(false) })
    }
}
