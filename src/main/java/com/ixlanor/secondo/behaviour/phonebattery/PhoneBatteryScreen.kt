/*
 * Renders a full-screen info page for the phone-battery behaviour: an icon header, a description,
 * and a feedback view pinned to the bottom. The screen holds no state of its own. Its only input,
 * onFeedback, is passed straight to FeedbackView. A preview shows it inside a theme with an empty
 * callback.
 */
package com.ixlanor.secondo.behaviour.phonebattery

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.counter.FeedbackView

@Composable
fun PhoneBatteryScreen(
    onFeedback: (String) -> Unit,
) {
    // Modifier order matters here: fadingEdgeTop comes before padding, so it wraps the column's
    // full bounds rather than the padded inner area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .padding(horizontal = 32.dp, vertical = 24.dp)
    ) {
        HeaderWithIcon(
            icon = painterResource(R.drawable.ic_phone_battery),
            title = stringResource(R.string.behaviour_name_phone_battery),
            Color.White
        )
        // The fixed spacer separates the header from the description.
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.behaviour_phone_battery_description),
            color = Color.White,
            style = MaterialTheme.typography.body1
        )
        // The weighted spacer takes all the vertical space left after the header and text, which
        // pushes FeedbackView to the bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        // Passes the same name string shown in the header as FeedbackView's first argument.
        FeedbackView(stringResource(R.string.behaviour_name_phone_battery), onFeedback = onFeedback)
    }
}

@Preview
@Composable
private fun PhoneBatteryScreenPreview() {
    // The no-op callback lets the preview render without a real feedback handler.
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        PhoneBatteryScreen(onFeedback = {})
    }
}
