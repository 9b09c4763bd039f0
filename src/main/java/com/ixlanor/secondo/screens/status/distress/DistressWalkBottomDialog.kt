/*
 * Builds the content of a bottom dialog telling the user that walk-me-home needs setting up: a
 * title, a message and one outlined button. DialogContent holds no state and only forwards the
 * button click to its callback. The Activity extension passes setupDistressBehaviour as that
 * callback and hands the content to showBottomDialog with closeCross set to false. The preview
 * renders the same content with a no-op callback.
 */
package com.ixlanor.secondo.screens.status.distress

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.showBottomDialog

@Composable
internal fun DialogContent(onSetupNeeded: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.setup_needed_title),
            modifier = Modifier.fillMaxWidth(1f),
            color = Color.Black,
            style = MaterialTheme.typography.h3,
        )
        // This bottom padding adds to the column's 16dp spacing, so the gap above the button is
        // 32dp, against 16dp between the two texts.
        Text(
            text = stringResource(R.string.distress_walk_me_home_message),
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(bottom = 16.dp),
            color = Color.Black,
            style = MaterialTheme.typography.body2,
        )
        // The click only invokes the callback; dismissing the dialog is not done here.
        ButtonOutlined(
            onClick = { onSetupNeeded() },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = stringResource(R.string.set_up_action))
        }
    }
}

@Preview
@Composable
private fun PreviewDialogContent() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        // The empty lambda makes the button inert in the preview.
        DialogContent({})
    }
}

/**
 * An extension on Activity, so setupDistressBehaviour and showBottomDialog are called with that
 * Activity as the receiver.
 */
fun Activity.showWalkMeHomeBottomDialog() = showBottomDialog(closeCross = false) {
    DialogContent(
        onSetupNeeded = { setupDistressBehaviour() },
    )
}
