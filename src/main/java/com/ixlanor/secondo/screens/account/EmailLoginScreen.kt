/*
 * Renders a stateless email-and-password sign-in form from a FormUiState and reports every edit,
 * focus change and action back through the caller's lambdas. The caller owns the form state: a
 * field changes on screen only when the caller passes in an updated uiState. Sign-in can start
 * from the continue button or from the password field's keyboard submit, and both paths use the
 * same isFormValid and isLoading check. A preview renders the screen once per theme with sample
 * values.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.EmailInputField
import com.ixlanor.commonui.PasswordInputField
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.Spacer
import com.ixlanor.commonui.ThemePreviewProviders
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.settings.FieldState
import com.ixlanor.secondo.screens.settings.FormUiState

/**
 * isLoading is a separate parameter, not part of uiState, and it both shows progress on the
 * continue button and blocks sign-in. onNavigateBack is only wired up when showBackButton is true.
 */
@Composable
fun EmailLoginScreen(
    uiState: FormUiState,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onEmailFocusChange: (Boolean) -> Unit,
    onPasswordFocusChange: (Boolean) -> Unit,
    onSignIn: () -> Unit,
    onForgotPassword: () -> Unit,
    isLoading: Boolean,
    showBackButton: Boolean = true,
    onNavigateBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colors.background, shape = RectangleShape),
    ) {
        // Without the top bar, the title becomes the first item in the column, so there is no way
        // back from this screen.
        if (showBackButton) {
            TopBar(navigationIcon = painterResource(R.drawable.ic_chevron_left), onNavigationClick = onNavigateBack)
        }

        Text(
            text = stringResource(R.string.account_log_in),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            style = MaterialTheme.typography.h1,
            textAlign = TextAlign.Center,
        )

        Spacer(32.dp)
        // With Arrangement.Bottom, any spare height sits above the inputs and the fields and
        // button are pushed to the bottom.
        KeyboardAwareColumn(
            modifier = Modifier.padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Bottom,
        ) {
            // The wrapper lambda is remembered with onEmailChange as its key, so the field gets
            // the same instance across recompositions until the caller passes a new callback.
            EmailInputField(
                email = uiState.email.value,
                label = stringResource(R.string.email),
                isError = uiState.email.isError,
                helperText = uiState.email.helperText,
                onEmailChange = remember(onEmailChange) {
                    { onEmailChange(it) }
                },
                onFocusChanged = onEmailFocusChange,
            )

            Spacer(24.dp)

            PasswordInputField(
                password = uiState.password.value,
                label = stringResource(R.string.password),
                isError = uiState.password.isError,
                helperText = uiState.password.helperText,
                onPasswordChange = onPasswordChange,
                onFocusChanged = onPasswordFocusChange,
                hidePasswordIcon = painterResource(R.drawable.ic_password_hide),
                showPasswordIcon = painterResource(R.drawable.ic_password_show),
                onSubmit = remember(uiState, isLoading, onSignIn) {
                    {
                        // The lambda is remembered with uiState and isLoading as keys, so it is
                        // rebuilt on every state change and checks the current form. An invalid
                        // form or a running sign-in makes the keyboard submit do nothing, since
                        // it skips the button's enabled state.
                        if (uiState.isFormValid() && !isLoading) onSignIn()
                    }
                },
            )

            Spacer(32.dp)

            // The forgot-password action is not gated by isLoading or form validity, so it can be
            // tapped while a sign-in is running.
            ButtonBorderless(
                text = stringResource(R.string.forgot_password_question),
                onClick = onForgotPassword,
            )

            Spacer(56.dp)

            // Enabled only while the form is valid and no sign-in is running, the same condition
            // the keyboard submit checks. This means a double tap during loading cannot call
            // onSignIn twice.
            ContinueButton(
                isEnabled = uiState.isFormValid() && !isLoading,
                isLoading = isLoading,
                onClick = onSignIn,
            )
        }
    }
}

@Preview
@Composable
private fun PreviewEmailLoginScreen(
    @PreviewParameter(ThemePreviewProviders::class) provider: ComposeThemeProvider,
) = PreviewWithBackground(themeProvider = provider) {
    // The form starts from a default FormUiState with only the two values overridden, so the error
    // flags and helper texts keep their FieldState defaults.
    EmailLoginScreen(
        uiState = FormUiState().copy(
            email = FieldState(value = "user@mail.example"),
            password = FieldState(value = "1231")
        ),
        onEmailChange = {},
        onPasswordChange = {},
        onEmailFocusChange = {},
        onPasswordFocusChange = {},
        onSignIn = {},
        onForgotPassword = {},
        isLoading = false,
        onNavigateBack = {},
    )
}
