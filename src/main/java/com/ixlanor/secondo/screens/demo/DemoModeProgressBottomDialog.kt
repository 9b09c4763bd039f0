/*
 * Shows a bottom sheet with a title and an indeterminate spinner while the demo history is being
 * updated. showDemoModeProgressBottomDialog passes isDraggable = false and hands back the
 * BottomDialog. DialogContent has no buttons or callbacks, so the caller must keep that handle to
 * close the sheet.
 */
package com.ixlanor.secondo.screens.demo

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.screens.showBottomDialog

/**
 * Takes no callbacks, so nothing inside the sheet can close it.
 */
@Composable
internal fun DialogContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.demo_updating_demo_history),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 16.dp),
            color = MaterialTheme.colors.surface,
            style = MaterialTheme.typography.h1,
        )
        // Passing only a modifier and a color, with no progress value, selects the indeterminate
        // spinner, which keeps animating until the sheet is removed.
        CircularProgressIndicator(
            Modifier.size(48.dp),
            MaterialTheme.colors.secondaryVariant,
        )
    }
}

@Preview
@Composable
private fun PreviewDialogContent() {
    // Wrapping the content in the app theme lets the MaterialTheme colors and typography resolve
    // in the preview as they do at runtime.
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        DialogContent()
    }
}

/**
 * The returned handle is the only way to close this sheet, so the caller should dismiss it once
 * the history update ends.
 */
fun Activity.showDemoModeProgressBottomDialog(): BottomDialog {
    return showBottomDialog(isDraggable = false) {
        DialogContent()
    }
}
