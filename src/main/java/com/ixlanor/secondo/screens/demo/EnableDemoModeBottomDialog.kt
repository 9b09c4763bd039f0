/*
 * Asks the user to confirm entering demo mode, in a bottom sheet that can't be dragged.
 * showEnableDemoModeBottomDialog wires DialogContent to the watch manager's demo-mode provider.
 * Cancel dismisses the sheet, while Enable dismisses it and then turns demo mode on. The enable
 * button is greyed out unless the provider's demo-mode state is Disabled.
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
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.screens.showBottomDialog
import com.ixlanor.watch.provider.demo.DemoMode

/** Asks before entering demo mode; [canEnable] is false while demo mode is already on. */
@Composable
internal fun DialogContent(onCancel: () -> Unit, onEnable: () -> Unit, canEnable: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.demo_retail_demo_mode),
            color = MaterialTheme.colors.surface,
            style = MaterialTheme.typography.h1,
        )
        Text(
            text = stringResource(R.string.demo_enter_demo_mode_description),
            color = MaterialTheme.colors.surface,
            style = MaterialTheme.typography.body1,
        )
        // onCancel runs first, so the sheet is dismissed before onEnable is called. The same
        // dismiss callback also serves the cancel button.
        ButtonFilled(text = stringResource(R.string.demo_enter_demo_mode), enabled = canEnable, onClick = { onCancel(); onEnable() })
        ButtonBorderless(text = stringResource(R.string.settings_cancel), modifier = Modifier.fillMaxWidth(), onClick = onCancel)
    }
}

fun Activity.showEnableDemoModeBottomDialog(): BottomDialog {
    // Looked up once when the sheet is shown, then captured by the content lambda.
    val demoModeProvider = ProviderFactory.getWatch().watchManager.demoModeProvider
    return showBottomDialog(isDraggable = false) {
        val bottomDialog = this
        // collectAsState recomposes the content when demoMode changes, so if demo mode turns on
        // while the sheet is open, the enable button becomes disabled. Any value other than
        // DemoMode.Disabled disables it.
        DialogContent(
            onCancel = bottomDialog::dismiss,
            onEnable = { demoModeProvider.setIsEnabled(true) },
            canEnable = demoModeProvider.demoMode.collectAsState().value == DemoMode.Disabled,
        )
    }
}
