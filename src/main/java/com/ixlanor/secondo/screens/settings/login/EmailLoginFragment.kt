/*
 * Shows the email sign-in form as a Compose fragment, joining a form-validation view model (field
 * text and focus) to a login view model (sign-in call, login state, loading flag and dialog
 * events). Login state changes drive navigation: a signed-in state pops back to the Settings
 * fragment, and a confirm-sign-up state moves on to the account-confirmation fragment. Pressing
 * sign-in reads the current email and password from the validation state and passes them to the
 * login view model in a coroutine. The companion's email and password hold values set before the
 * screen is shown, and they are copied into the form once.
 */
package com.ixlanor.secondo.screens.settings.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.login.LoginState
import com.ixlanor.secondo.provider.login.dialogInfo
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.account.EmailLoginScreen
import com.ixlanor.secondo.screens.settings.FormValidationViewModel
import com.ixlanor.secondo.screens.workout.utils.launchOnStarted
import com.ixlanor.secondo.utils.showDialogInfo
import kotlinx.coroutines.launch

class EmailLoginFragment : ComposeFragment() {
    override val name = "EmailLoginFragment"

    companion object {
        // Prefilled into the form when the screen opens, then cleared.
        var email = ""
        var password = ""
    }

    @Composable
    override fun ComposeContent() {
        val coroutineScope = rememberCoroutineScope()
        val formValidationViewModel = remember { FormValidationViewModel() }
        // remember keeps both view models across recompositions, so typed text and login state
        // survive redraws.
        val loginViewModel = remember { ProviderFactory.createLoginViewModel() }
        val formValidationUiState by formValidationViewModel.uiState.collectAsStateWithLifecycle()
        // Starting from Uninitialized means the navigation effect below does nothing until the
        // flow emits a real state.
        val loginState by loginViewModel.loginState.collectAsStateWithLifecycle(LoginState.Uninitialized)

        // Keyed on loginState, so this reruns on every state change; states other than the two
        // checked cause no navigation.
        LaunchedEffect(loginState) {
            if (loginState == LoginState.SignedIn) {
                mainController.popUntilFragment("Settings")
            } else if (loginState == LoginState.ConfirmSignUp) {
                mainController.gotoNextFragment(ConfirmAccountFragment(), true)
            }
        }

        val viewOwner = viewLifecycleOwner
        LaunchedEffect(Unit) {
            // Dialog events are collected with the fragment's view lifecycle owner, which is
            // captured above during composition.
            viewOwner.launchOnStarted { loginViewModel.dialog.collect { dialogInfo -> requireContext().showDialogInfo(dialogInfo.dialogInfo) } }
        }

        // Keyed on Unit, so it runs once each time this content enters composition. Clearing each
        // static field after copying it stops the same value from filling the form again on a
        // later visit.
        LaunchedEffect(Unit) {
            if (email.isNotEmpty()) {
                formValidationViewModel.setEmail(email)
                email = ""
            }
            if (password.isNotEmpty()) {
                formValidationViewModel.setPassword(password)
                password = ""
            }
        }

        val isLoading by loginViewModel.isLoading.collectAsStateWithLifecycle()

        EmailLoginScreen(
            uiState = formValidationUiState,
            onEmailChange = formValidationViewModel::setEmail,
            onPasswordChange = formValidationViewModel::setPassword,
            onEmailFocusChange = formValidationViewModel::setEmailHasFocus,
            onPasswordFocusChange = formValidationViewModel::setPasswordHasFocus,
            onSignIn = {
                coroutineScope.launch {
                    // The values are read when the button is pressed, so the latest collected text
                    // is what gets sent.
                    val currentEmail = formValidationUiState.email.value
                    val currentPassword = formValidationUiState.password.value
                    loginViewModel.signInWithEmail(currentEmail, currentPassword)
                }
            },
            onForgotPassword = {
                mainController.gotoNextFragment(PasswordResetEmailFragment.newInstance(name))
            },
            onNavigateBack = { mainController.goBack() },
            isLoading = isLoading,
        )
    }
}
