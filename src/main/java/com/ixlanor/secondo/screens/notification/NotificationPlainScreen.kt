/*
 * Renders a full-screen notification page: a top bar whose close icon calls the back callback,
 * then a padded, centered column with an icon header, a description and an optional outlined
 * action button. Callers supply the texts, icon and callbacks; the screen holds no state of its
 * own.
 */
package com.ixlanor.secondo.screens.notification

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R

/**
 * The icon must be a drawable resource id because it is passed to painterResource. The clickText
 * value is read only when onClick is set.
 */
@Composable
fun NotificationPlainScreen(
    @DrawableRes icon: Int,
    title: String,
    description: String,
    clickText: String? = null,
    onBackClick: () -> Unit,
    onClick: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.primaryVariant),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The top bar sits outside the padded inner column, so it spans the full width while the
        // content gets 32dp horizontal margins.
        TopBar(
            navigationIcon = painterResource(R.drawable.ic_close),
            onNavigationClick = onBackClick,
            color = MaterialTheme.colors.primary
        )
        Column(
            modifier = Modifier.padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(20.dp))
            HeaderWithIcon(painterResource(icon), title)
            Spacer(Modifier.height(32.dp))
            Text(
                text = description,
                style = MaterialTheme.typography.body1,
                color = MaterialTheme.colors.onBackground
            )
            Spacer(Modifier.height(32.dp))
            // The button is only shown when a click action is given
            if (onClick != null) {
                // If onClick is given but clickText is null, the button still appears, with an
                // empty label.
                ButtonOutlined(content = { CapsText(clickText ?: "") }, onClick = onClick)
            }
        }
    }
}

@Preview
@Composable
fun NotificationPlainScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        // No onClick is passed here, so the preview shows the screen without the button.
        NotificationPlainScreen(R.drawable.ic_notification_category_alarm, "Bluetooth", "Some text", onBackClick = {})
    }
}
