/*
 * Renders the account confirmation step, where the user types the verification code sent to their
 * email. The screen keeps no code state of its own. The caller passes in the current code, its
 * validity and a loading flag, and receives code edits, resend requests, confirm clicks and back
 * navigation through the callbacks. Only the email shown in the description is read here, from
 * SigninStorage.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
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
import com.ixlanor.secondo.provider.SigninStorage

@Suppress("LongParameterList")
@Composable
fun ConfirmAccountScreen(
    confirmationCode: String,
    onConfirmationCodeChange: (String) -> Unit,
    isConfirmationCodeValid: Boolean,
    isLoading: Boolean,
    onConfirmAccount: () -> Unit,
    onRequestNewCode: () -> Unit,
    onNavigateBack: () -> Unit
) {
    val context = LocalContext.current
    // remember has no keys, so storage is read once, on first composition, and a later change to
    // the stored email is not shown while the screen stays composed. A null email becomes an empty
    // string and is formatted into the description as is.
    val email = remember { SigninStorage(context).email.orEmpty() }

    Column(
        modifier = Modifier
            .background(color = MaterialTheme.colors.background, shape = RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TopBar(
            navigationIcon = painterResource(id = R.drawable.ic_chevron_left),
            onNavigationClick = onNavigateBack,
        )
        TitleAndDescription(
            title = stringResource(id = R.string.account_one_last_step),
            description = stringResource(id = R.string.account_check_your_email_verification_code, email),
            modifier = Modifier.padding(horizontal = 32.dp)
        )

        KeyboardAwareColumn(
            modifier = Modifier
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // The two weight(1f) spacers split the free height equally, which keeps the code input
            // centred between the description and the continue button. The fixed 8dp spacer adds a
            // small gap above the input.
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.height(8.dp))
            VerificationCodeInput(
                code = confirmationCode,
                isLoading = isLoading,
                buttonText = stringResource(id = R.string.account_send_new_verification_code),
                onCodeChanged = onConfirmationCodeChange,
                onRequestNewCode = onRequestNewCode,
            )
            Spacer(modifier = Modifier.weight(1f))
            ContinueButton(
                isEnabled = isConfirmationCodeValid && !isLoading,
                isLoading = isLoading,
                onClick = onConfirmAccount,
            )
        }
    }
}

@Composable
@PreviewLightDark
private fun PreviewConfirmAccountScreen(
    @PreviewParameter(ThemePreviewProviders::class) provider: ComposeThemeProvider,
) = PreviewWithBackground(provider) {
    // Uses an empty code that is not yet valid and no loading, so the preview shows the continue
    // button disabled.
    ConfirmAccountScreen(
        confirmationCode = "",
        onConfirmationCodeChange = {},
        isConfirmationCodeValid = false,
        isLoading = false,
        onRequestNewCode = {},
        onConfirmAccount = {},
        onNavigateBack = {}
    )
}
