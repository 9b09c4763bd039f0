/*
 * Renders the email step of a password reset: a top bar with back navigation, a title and
 * description, an email field and a continue button. State arrives through FormUiState and
 * isLoading, and every user action leaves through callbacks. The screen itself keeps only the
 * focus manager. A send can start from the keyboard's Go action or from the button, and both
 * require a valid email and no request in progress.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.EmailInputField
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.Spacer
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.settings.FormUiState

@Composable
fun PasswordResetEmailScreen(
    uiState: FormUiState,
    isLoading: Boolean,
    onEmailChange: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    onSendConfirmationCode: (String) -> Unit,
    navigateBack: () -> Unit,
) {
    // Shared with the email field and used by the Go action to dismiss the keyboard before a send.
    val focusManager = LocalFocusManager.current

    Column(
        Modifier.background(MaterialTheme.colors.background, RectangleShape),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            onNavigationClick = navigateBack,
            navigationIcon = painterResource(id = R.drawable.ic_chevron_left),
        )
        TitleAndDescription(
            title = stringResource(id = R.string.account_reset_password),
            description = stringResource(id = R.string.account_enter_email),
            modifier = Modifier.padding(horizontal = 32.dp),
        )
        Spacer(16.dp)
        KeyboardAwareColumn(
            modifier = Modifier.padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            // This spacer and the one after the field have equal weight, so leftover height is
            // split evenly and the field sits centred between the description and the button.
            Spacer(Modifier.weight(1f))
            EmailInputField(
                email = uiState.email.value,
                onEmailChange = onEmailChange,
                focusManager = focusManager,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Go,
                ),
                keyboardActions = KeyboardActions(
                    onGo = {
                        focusManager.clearFocus(false)
                        if (uiState.email.isValid && !isLoading) {
                            // This uses the same check as the button's isEnabled, so Go cannot
                            // send an invalid address or start a second request while one is
                            // loading.
                            onSendConfirmationCode(uiState.email.value)
                        }
                    },
                ),
                helperText = uiState.email.helperText,
                onFocusChanged = onFocusChanged,
                isError = uiState.email.isError,
                label = stringResource(id = R.string.email),
            )
            Spacer(Modifier.weight(1f))
            Spacer(Modifier.height(8.dp))
            // The click lambda is remembered with onSendConfirmationCode and uiState as keys. It
            // is rebuilt only when one of them changes, and it always sends the email from the
            // uiState it captured.
            ContinueButton(
                isEnabled = uiState.email.isValid && !isLoading,
                isLoading = isLoading,
                onClick = remember(onSendConfirmationCode, uiState) {
                    { onSendConfirmationCode(uiState.email.value) }
                },
            )
        }
    }
}

/**
 * Preview with a default FormUiState, isLoading false and no-op callbacks, drawn on the background
 * of the given theme provider.
 */
@Composable
private fun PreviewResetPasswordConfirmCode(provider: ComposeThemeProvider) {
    PreviewWithBackground(themeProvider = provider, content = {
        PasswordResetEmailScreen(
            uiState = FormUiState(),
            onEmailChange = {},
            onSendConfirmationCode = {},
            isLoading = false,
            onFocusChanged = {},
            navigateBack = {},
        )
    })
}
