/*
 * Draws a full-screen out-of-range info page on the labs_color background. A top bar with a close
 * icon sits above a centred, horizontally padded column. That column holds a header with an icon,
 * two description paragraphs and a feedback view at the bottom. The composable keeps no state of
 * its own: the close click and feedback events go out only through its two callbacks, and
 * analyticsName only reaches FeedbackView as its screen.
 */
package com.ixlanor.secondo.screens.outofrange

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.counter.FeedbackView
import com.ixlanor.secondo.widget.compose.PreviewWithLocals

@Composable
internal fun OutOfRangeScreen(
    analyticsName: String,
    onFeedback: (String) -> Unit,
    onBackClick: () -> Unit,
) {
    // The background is painted on the outer column, so it shows behind the top bar and behind the
    // transparent feedback view.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.labs_color), shape = RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Tapping the close icon calls onBackClick and nothing else.
        TopBar(
            color = Color.White,
            navigationIcon = painterResource(id = R.drawable.ic_close),
            title = stringResource(id = R.string.filter_notifications),
            onNavigationClick = onBackClick,
        )

        // Modifiers wrap from the outside in, so fadingEdgeTop applies to the full width before
        // the 32 dp horizontal padding is taken off.
        Column(
            modifier = Modifier
                .fadingEdgeTop()
                .fillMaxWidth(1f)
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Visual
            Spacer(modifier = Modifier.height(20.dp))
            HeaderWithIcon(
                icon = painterResource(id = R.drawable.ic_out_of_range),
                title = stringResource(id = R.string.out_of_range_name),
                color = Color.White,
            )

            Spacer(modifier = Modifier.height(32.dp))
            Text(
                text = stringResource(id = R.string.out_of_range_description),
                color = Color.White,
                style = MaterialTheme.typography.body1,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(id = R.string.out_of_range_description_usage),
                color = Color.White,
                style = MaterialTheme.typography.body1,
            )

            // The weighted spacer takes whatever height is left after the other children, which
            // pushes FeedbackView to the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))

            // FeedbackView reuses the header's out_of_range_name string as its name. onFeedback is
            // passed on unchanged, so the host decides what happens.
            FeedbackView(
                name = stringResource(id = R.string.out_of_range_name),
                screen = analyticsName,
                color = Color.White,
                backgroundColor = Color.Transparent,
                onFeedback = onFeedback,
            )
        }
    }
}

/**
 * The preview uses an empty analyticsName and no-op callbacks. It wraps the screen in
 * PreviewWithLocals with FestinaComposeThemeProvider rather than the BrandTheme the fragment uses.
 */
@Preview
@Composable
private fun OutOfRangeScreenPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
        OutOfRangeScreen(
            analyticsName = "",
            onFeedback = {},
            onBackClick = {},
        )
    }
}
