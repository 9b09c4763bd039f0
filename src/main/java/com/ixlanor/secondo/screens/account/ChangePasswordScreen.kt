/*
 * A stateless Compose screen where the user enters a new password. The caller owns all state, so
 * the password text, validity, error, helper text and loading flag come in as parameters, and
 * edits, focus changes, continue and back go out through callbacks. The column stacks a top bar, a
 * title with description, and a password field centred above a continue button. The button and the
 * keyboard Done action use the same rule: continue is allowed only when the password is valid and
 * nothing is loading.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.PasswordInputField
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.ThemePreviewProviders
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R

@Composable
fun ChangePasswordScreen(
    password: String,
    onPasswordChange: (String) -> Unit,
    isPasswordValid: Boolean,
    isError: Boolean,
    helperText: String,
    isLoading: Boolean,
    onFocusChanged: (Boolean) -> Unit,
    onContinue: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The navigation icon in the top bar is the back action and calls onNavigateBack directly.
        TopBar(navigationIcon = painterResource(R.drawable.ic_chevron_left), onNavigationClick = onNavigateBack)
        TitleAndDescription(
            title = stringResource(R.string.account_new_password),
            description = stringResource(R.string.account_enter_new_password),
            modifier = Modifier.padding(horizontal = 32.dp),
        )
        Spacer(Modifier.height(16.dp))
        KeyboardAwareColumn(Modifier.padding(horizontal = 32.dp), Arrangement.Center) {
            // This spacer and the matching one below the field each take half of the free height,
            // which centres the field vertically in the space above the button.
            Spacer(Modifier.weight(1f))
            // remember keyed on isPasswordValid, isLoading and onContinue keeps one onDone lambda across
            // recompositions and rebuilds it when any key changes, so the keyboard action never
            // acts on a stale validity or loading flag. Done on an invalid password or while loading does nothing.
            PasswordInputField(
                password = password,
                onPasswordChange = onPasswordChange,
                label = stringResource(R.string.password),
                isError = isError,
                helperText = helperText,
                onFocusChanged = onFocusChanged,
                onSubmit = remember(isPasswordValid, isLoading, onContinue) { { if (isPasswordValid && !isLoading) onContinue() } },
                hidePasswordIcon = painterResource(R.drawable.ic_password_hide),
                showPasswordIcon = painterResource(R.drawable.ic_password_show),
            )
            Spacer(Modifier.weight(1f))
            // This fixed 8dp gap stays between the field and the button even when the weighted
            // spacers shrink to nothing.
            Spacer(Modifier.height(8.dp))
            // isEnabled uses the same check as the keyboard Done action. For example, a valid
            // password with isLoading true gives false, so neither path continues while a request
            // is running.
            ContinueButton(
                isLoading = isLoading,
                isEnabled = isPasswordValid && !isLoading,
                onClick = onContinue,
            )
        }
    }
}

/**
 * The preview is rendered once for each theme that ThemePreviewProviders supplies.
 */
@Preview
@Composable
private fun PreviewResetPasswordScreen(
    @PreviewParameter(ThemePreviewProviders::class)
    provider: ComposeThemeProvider,
) {
    PreviewWithBackground(provider) {
        // The 500dp Box gives fillMaxSize a bounded height, so the weighted spacers have real
        // space to divide.
        Box(modifier = Modifier.height(500.dp)) {
            // The sample state is a short password marked invalid with no error, which shows the
            // idle screen with a disabled continue button.
            ChangePasswordScreen(
                password = "pass",
                onPasswordChange = {},
                onFocusChanged = {},
                isPasswordValid = false,
                isError = false,
                isLoading = false,
                onContinue = {},
                onNavigateBack = {},
                helperText = "",
            )
        }
    }
}
