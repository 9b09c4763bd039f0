/*
 * Builds the Compose entry screen for signing in, which offers Google and Apple sign-in, email
 * account creation or login, and an optional skip. IntroLoginScreen draws an optional top bar over
 * a padded KeyboardAwareColumn that holds the title text and LoginOptions. LoginOptions stacks two
 * provider buttons made by AuthProviderLoginButton, an "or" divider row and borderless email
 * buttons. No state is held here: each tap goes straight to a caller-supplied lambda, so
 * navigation and authentication happen outside these composables.
 */
package com.ixlanor.secondo.screens.account

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R

/**
 * Full-width filled button with the provider icon at the start and the label in the remaining
 * space. The label also serves as the icon's content description. With the default null filter,
 * the icon keeps its own colors.
 */
@Composable
private fun AuthProviderLoginButton(
    text: String,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
    filter: ColorFilter? = null,
) {
    ButtonFilled(
        modifier = Modifier.fillMaxWidth(),
        onClick = onClick
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = text,
                modifier = Modifier.padding(end = 8.dp),
                colorFilter = filter,
            )
            // Two equal-weight spacers share the width left after the icon and label. The label is
            // therefore centered in the space to the right of the icon, not across the whole
            // button. A label too long for that space is cut to one line with an ellipsis.
            Spacer(Modifier.weight(1f))
            CapsText(text, overflow = TextOverflow.Ellipsis, maxLines = 1)
            Spacer(Modifier.weight(1f))
        }
    }
}

/**
 * A null onNotNow hides the "not now" button. When showBackButton is false, no top bar is drawn,
 * so onNavigateBack can't be triggered from this screen.
 */
@Composable
fun IntroLoginScreen(
    onGoogleLogin: () -> Unit,
    onAppleLogin: () -> Unit,
    onEmailLogin: () -> Unit,
    onCreateAccount: () -> Unit,
    onNavigateBack: () -> Unit,
    onNotNow: (() -> Unit)? = null,
    showBackButton: Boolean = true,
) {
    // SpaceBetween holds the top bar at the top and pushes the content column toward the bottom
    // whenever there is spare height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (showBackButton) {
            TopBar(
                navigationIcon = painterResource(R.drawable.ic_chevron_left),
                onNavigationClick = onNavigateBack,
            )
        }
        KeyboardAwareColumn(
            modifier = Modifier.padding(horizontal = 24.dp),
        ) {
            TitleAndDescription(stringResource(R.string.user_account), stringResource(R.string.account_user_account_purpose))
            Spacer(Modifier.height(8.dp))
            LoginOptions(
                onCreateAccount = onCreateAccount,
                onGoogleLogin = onGoogleLogin,
                onAppleLogin = onAppleLogin,
                onEmailLogin = onEmailLogin,
                onNotNow = onNotNow,
            )
            // Keeps the last option 56dp above the bottom edge of the column.
            Spacer(Modifier.height(56.dp))
        }
    }
}

@Composable
private fun LoginOptions(
    onGoogleLogin: () -> Unit,
    onAppleLogin: () -> Unit,
    onCreateAccount: () -> Unit,
    onEmailLogin: () -> Unit,
    onNotNow: (() -> Unit)?,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AuthProviderLoginButton(
            text = stringResource(R.string.account_continue_with_google),
            icon = R.drawable.ic_google_logo,
            onClick = onGoogleLogin,
        )
        // One 16dp value sets the gaps between the provider buttons, the divider row and the email
        // buttons, so they stay even.
        val padding = 16.dp
        Spacer(Modifier.height(padding))
        // SrcIn tinting draws the Apple icon's shape in onPrimary, the color of content on a
        // filled button. The Google logo gets no filter and keeps its own colors.
        AuthProviderLoginButton(
            text = stringResource(R.string.account_continue_with_apple),
            icon = R.drawable.ic_apple,
            onClick = onAppleLogin,
            filter = ColorFilter.tint(MaterialTheme.colors.onPrimary, BlendMode.SrcIn),
        )
        Spacer(Modifier.height(padding))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Divider(
                modifier = Modifier.weight(1f).graphicsLayer { alpha = 0.4f },
                color = MaterialTheme.colors.onBackground
            )
            Text(
                text = stringResource(R.string.general_or),
                modifier = Modifier.weight(0.5f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h4
            )
            Divider(
                modifier = Modifier.weight(1f).graphicsLayer { alpha = 0.4f },
                color = MaterialTheme.colors.onBackground
            )
        }
        Spacer(Modifier.height(padding))
        ButtonBorderless(
            text = stringResource(R.string.account_create_email_account),
            onClick = onCreateAccount,
        )
        ButtonBorderless(
            text = stringResource(R.string.account_login_with_email),
            onClick = onEmailLogin,
        )
        // The 24dp spacer sits inside the check, so no empty gap is left when the skip option is
        // absent.
        if (onNotNow != null) {
            Spacer(Modifier.height(24.dp))
            ButtonBorderless(
                text = stringResource(R.string.not_now),
                onClick = onNotNow,
            )
        }
    }
}

/**
 * Leaves onNotNow and showBackButton at their defaults, so the preview shows the back button and
 * no "not now" option.
 */
@Composable
private fun PreviewIntroLoginScreen(provider: ComposeThemeProvider) {
    PreviewWithBackground(themeProvider = provider) {
        IntroLoginScreen(
            onGoogleLogin = {},
            onAppleLogin = {},
            onEmailLogin = {},
            onCreateAccount = {},
            onNavigateBack = {},
        )
    }
}
