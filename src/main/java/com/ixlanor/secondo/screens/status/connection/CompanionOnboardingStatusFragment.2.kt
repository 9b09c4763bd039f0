package com.ixlanor.secondo.screens.status.connection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.ThemePreviewProviders
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R

@Preview
@Composable
private fun PreviewStatusHighlightCard(@PreviewParameter(ThemePreviewProviders::class) provider: ComposeThemeProvider) {
    PreviewWithBackground(provider) {
        Column(Modifier.background(Color.White, RectangleShape)) {
            StatusHighlightCard(
                title = stringResource(R.string.companion_onboarding_title),
                body = stringResource(R.string.companion_onboarding_body),
                buttonText = stringResource(R.string.general_continue),
                onClick = { },
            )
        }
    }
}

/**
 * Card with a solid band in color on top and a white body below it holding the title, body text
 * and a centred button. The caller's modifier only reaches the outer column.
 */
@Composable
private fun StatusHighlightCard(
    modifier: Modifier = Modifier,
    title: String,
    body: String,
    buttonText: String,
    onClick: () -> Unit,
    color: Color = Color(0xFFFFBD64),
) {
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A Divider is used as a 34dp solid band drawn in color, not as a thin separator line.
        Divider(color = color, thickness = 34.dp)
        Column(
            modifier = Modifier
                .background(Color.White, RectangleShape)
                .padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 24.dp)
                .fillMaxWidth(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = title, color = MaterialTheme.colors.onSecondary, style = MaterialTheme.typography.h5)
            Spacer(Modifier.height(12.dp))
            Text(text = body, color = MaterialTheme.colors.onSecondary, style = MaterialTheme.typography.body1)
            Spacer(Modifier.height(12.dp))
            // Only the button is centred; the title and body keep the column's start alignment.
            ButtonOutlined(Modifier.align(Alignment.CenterHorizontally), onClick) {
                CapsText(buttonText, color = MaterialTheme.colors.onSecondary)
            }
        }
    }
}
