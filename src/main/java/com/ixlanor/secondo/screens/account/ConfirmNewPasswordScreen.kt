/*
 * Renders the password reset step, where the user enters the reset code emailed to them. Like the
 * account confirmation screen, it is driven entirely by its parameters. The caller supplies the
 * email, the current code, its validity and a loading flag, and handles code edits, resend
 * requests, continue and back through the callbacks. Unlike that screen, the email comes from the
 * caller rather than from storage, and content is aligned to the start instead of centred.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.ThemePreviewProviders
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.VerificationCodeInput
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R

@Suppress("LongParameterList")
@Composable
fun ConfirmNewPasswordScreen(
    email: String,
    confirmationCode: String,
    onConfirmationCodeChanged: (String) -> Unit,
    isConfirmationCodeValid: Boolean,
    isLoading: Boolean,
    onRequestNewCode: () -> Unit,
    onContinue: () -> Unit,
    navigateBack: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(color = MaterialTheme.colors.background, shape = RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            navigationIcon = painterResource(id = R.drawable.ic_chevron_left),
            onNavigationClick = navigateBack,
        )
        TitleAndDescription(
            title = stringResource(id = R.string.account_check_your_email),
            description = stringResource(id = R.string.account_enter_reset_code, email),
            modifier = Modifier.padding(horizontal = 32.dp)
        )
        // Adds a gap between the description and the code area that the account confirmation
        // screen does not have.
        Spacer(modifier = Modifier.height(16.dp))

        KeyboardAwareColumn(
            modifier = Modifier
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // The equal weights on the spacers around the input share the leftover height,
            // centring the code input vertically. The fixed 8dp and 16dp spacers add gaps above
            // the input and above the button.
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.height(8.dp))
            VerificationCodeInput(
                code = confirmationCode,
                isLoading = isLoading,
                buttonText = stringResource(id = R.string.account_send_new_verification_code),
                onCodeChanged = onConfirmationCodeChanged,
                onRequestNewCode = onRequestNewCode,
            )
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.height(16.dp))
            // The button needs both a valid code and no request in flight. While isLoading is true
            // it is disabled whatever the code's validity.
            ContinueButton(
                isEnabled = isConfirmationCodeValid && !isLoading,
                isLoading = isLoading,
                onClick = onContinue,
            )
        }
    }
}

@Composable
@PreviewLightDark
private fun PreviewConfirmNewPasswordScreen(
    @PreviewParameter(ThemePreviewProviders::class) provider: ComposeThemeProvider,
) = PreviewWithBackground(provider) {
    // Uses an empty email and code, so the preview shows the description with a blank email and
    // the continue button disabled.
    ConfirmNewPasswordScreen(
        email = "",
        confirmationCode = "",
        onConfirmationCodeChanged = {},
        isConfirmationCodeValid = false,
        isLoading = false,
        onRequestNewCode = {},
        onContinue = {},
        navigateBack = {}
    )
}
