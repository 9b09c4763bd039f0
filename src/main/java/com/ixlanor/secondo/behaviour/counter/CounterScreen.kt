/*
 * Draws the counter page from a state flow and hands every change back to the caller. The screen
 * never writes the flow itself, so each button only calls increase, decrease or reset. The new
 * value appears once the owner of the flow updates it.
 */
package com.ixlanor.secondo.behaviour.counter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import kotlinx.coroutines.flow.MutableStateFlow

/** The counter's page: the count, buttons to add, take away and reset, and the feedback view. */
@Composable
fun CounterScreen(
    analyticsName: String,
    counter: MutableStateFlow<Int>,
    increase: () -> Unit,
    decrease: () -> Unit,
    reset: () -> Unit,
    onFeedbackClick: (String) -> Unit,
) {
    // collectAsState recomposes the screen whenever the flow emits a new count.
    val count = counter.collectAsState().value
    // Padding is 32 dp horizontally and 24 dp vertically, applied after the fading edge.
    Column(Modifier.fillMaxSize().fadingEdgeTop().padding(32.dp, 24.dp)) {
        HeaderWithIcon(painterResource(R.drawable.ic_counter), stringResource(R.string.behaviour_name_counter), Color.White)
        Spacer(Modifier.height(32.dp))
        // SpaceBetween puts the two buttons at the edges and the count between them.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            ButtonOutlined(onClick = decrease, contentColor = Color.White) { Text("−", color = Color.White) }
            Text(count.toString(), color = Color.White, style = MaterialTheme.typography.h1)
            ButtonOutlined(onClick = increase, contentColor = Color.White) { Text("+", color = Color.White) }
        }
        Spacer(Modifier.height(24.dp))
        ButtonOutlined(Modifier.fillMaxWidth(), onClick = reset, contentColor = Color.White) {
            CapsText(stringResource(R.string.counter_reset), color = Color.White)
        }
        // The weighted spacer takes all the height left in the full-size column, which pushes the
        // feedback view to the bottom.
        Spacer(Modifier.weight(1f))
        // The feedback callback gets the counter's display name, and analyticsName is only passed
        // on as the screen.
        FeedbackView(stringResource(R.string.behaviour_name_counter), analyticsName, onFeedback = onFeedbackClick)
    }
}
