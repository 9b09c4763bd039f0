/*
 * Renders the account-creation form: a top bar with a back chevron, a centered heading, then email
 * and password fields and a continue button inside KeyboardAwareColumn. It holds no state of its
 * own. Every displayed value comes from FormUiState and isLoading, and every user action goes
 * straight out through a callback. Submitting is allowed in two places, the password field's Done
 * key and the continue button. Both use the same condition: a valid form and no request loading. A
 * private preview shows the screen with an email value and the loading flag set.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.EmailInputField
import com.ixlanor.commonui.PasswordInputField
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.Spacer
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.settings.FieldState
import com.ixlanor.secondo.screens.settings.FormUiState

/**
 * The caller must turn each value reported through onEmailChange and onPasswordChange into a new
 * uiState. The fields show only uiState values, so without that the typed text would not appear.
 * onNavigateBack is wired only to the top bar's navigation icon.
 */
@Composable
fun CreateAccountScreen(
    uiState: FormUiState,
    isLoading: Boolean,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onEmailFocusChange: (Boolean) -> Unit,
    onPasswordFocusChange: (Boolean) -> Unit,
    onCreateAccount: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    // The column fills the whole screen and paints the theme background behind it. The top bar and
    // heading sit above the horizontally padded field area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            navigationIcon = painterResource(R.drawable.ic_chevron_left),
            onNavigationClick = onNavigateBack
        )
        Text(
            text = stringResource(R.string.create_account),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1
        )
        Spacer(8.dp)
        KeyboardAwareColumn(
            modifier = Modifier.padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Bottom
        ) {
            // The error flag, the helper text and the value all come from the same uiState.email
            // FieldState, so any message shown matches the current email state.
            EmailInputField(
                email = uiState.email.value,
                onEmailChange = onEmailChange,
                helperText = uiState.email.helperText,
                onFocusChanged = onEmailFocusChange,
                isError = uiState.email.isError,
                label = stringResource(R.string.email)
            )
            Spacer(24.dp)
            // The Done action is remembered with uiState, isLoading and onCreateAccount as keys, so
            // it is rebuilt whenever any of them changes. Without those keys it would keep checking
            // an old form state. The keyboard Done key submits only when the form is valid and no
            // request is loading.
            PasswordInputField(
                password = uiState.password.value,
                onPasswordChange = onPasswordChange,
                label = stringResource(R.string.password),
                helperText = uiState.password.helperText,
                isError = uiState.password.isError,
                onFocusChanged = onPasswordFocusChange,
                onSubmit = remember(uiState, isLoading, onCreateAccount) {
                    { if (uiState.isFormValid() && !isLoading) onCreateAccount() }
                },
                hidePasswordIcon = painterResource(R.drawable.ic_password_hide),
                showPasswordIcon = painterResource(R.drawable.ic_password_show)
            )
            Spacer(56.dp)
            // The button is enabled by the same check the Done key uses, so both submit paths
            // agree. While isLoading is true, the button stays disabled even when the form is
            // valid.
            ContinueButton(
                isEnabled = uiState.isFormValid() && !isLoading,
                isLoading = isLoading,
                onClick = onCreateAccount
            )
        }
    }
}

@Suppress("UnusedPrivateMember")
@Composable
private fun PreviewCreateAccountScreen(provider: ComposeThemeProvider) {
    // With isLoading set to true, the continue button and the Done key both stay disabled here,
    // whatever the email value. Every callback is an empty lambda.
    PreviewWithBackground(provider) {
        CreateAccountScreen(
            uiState = FormUiState(
                email = FieldState.empty().withValue("someone@.com")
            ),
            isLoading = true,
            onEmailChange = {},
            onPasswordChange = {},
            onEmailFocusChange = {},
            onPasswordFocusChange = {},
            onCreateAccount = {},
            onNavigateBack = {}
        )
    }
}
