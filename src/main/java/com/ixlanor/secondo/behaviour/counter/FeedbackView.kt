/*
 * A block of text and a full-width outlined button that asks for feedback on a named feature.
 */
package com.ixlanor.secondo.behaviour.counter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R

/**
 * Asks for feedback on the labs feature [name], shown on the page [screen]; the button hands [name] to [onFeedback].
 */
@Composable
fun FeedbackView(
    name: String,
    screen: String = "",
    color: Color = Color.White,
    backgroundColor: Color = Color.Transparent,
    onFeedback: (String) -> Unit,
) {
    // background comes before padding, so the background also covers the 8 dp above and below.
    Column(Modifier.fillMaxWidth().background(backgroundColor).padding(vertical = 8.dp)) {
        Text(stringResource(R.string.labs_feedback_description, name), color = color, style = MaterialTheme.typography.body1)
        Spacer(Modifier.height(16.dp))
        // The text, border and button label all take the same color, and the click passes name,
        // not screen.
        ButtonOutlined(Modifier.fillMaxWidth(), onClick = { onFeedback(name) }, contentColor = color, borderColor = color) {
            CapsText(stringResource(R.string.labs_feedback_button), color = color)
        }
    }
}
