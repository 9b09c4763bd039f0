/*
 * Lays out the dice behaviour's static detail page: a header with the dice icon and name, a
 * description, and a feedback view pushed to the bottom. The screen holds no state; its only
 * outward path is onFeedback, passed straight to FeedbackView. A preview renders it in a theme
 * with a no-op callback.
 */
package com.ixlanor.secondo.behaviour.dice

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
fun DiceScreen(onFeedback: (String) -> Unit) {
    // Fills the screen, fades the top edge, then pads 32dp horizontally and 24dp vertically.
    Column(
        Modifier.fillMaxSize()
            .fadingEdgeTop()
            .padding(32.dp, 24.dp)
    ) {
        HeaderWithIcon(
            painterResource(R.drawable.ic_dice),
            stringResource(R.string.behaviour_name_dice),
            Color.White
        )
        Spacer(Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.behaviour_dice_description),
            color = Color.White,
            style = MaterialTheme.typography.body1
        )

        // Weight 1f takes whatever vertical space the Column has left, pinning FeedbackView to the
        // bottom. When the content already fills the height, this spacer gets none.
        Spacer(Modifier.weight(1f))

        // Gets the same name string as the header above.
        FeedbackView(
            name = stringResource(R.string.behaviour_name_dice),
            onFeedback = onFeedback
        )
    }
}

@Preview
@Composable
private fun DiceScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        // The trailing empty lambda is onFeedback, so the preview renders without a host fragment.
        DiceScreen {}
    }
}
