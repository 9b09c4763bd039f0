/*
 * Shows the account-confirmation screen, where the user types a code and the login view model
 * confirms the sign-up with it. The code lives in the form-validation view model, and taps on
 * confirm or resend start coroutines in the composition's scope. One effect watches the login
 * state and pops back to the fragment named "Settings" once it reaches SignedIn. A second effect
 * collects dialog messages from the login view model and shows each one as an info dialog.
 */
package com.ixlanor.secondo.screens.settings.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.firebase.AppEvents
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.login.LoginState
import com.ixlanor.secondo.provider.login.LoginViewModel
import com.ixlanor.secondo.provider.login.dialogInfo
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.account.ConfirmAccountScreen
import com.ixlanor.secondo.screens.settings.FormUiState
import com.ixlanor.secondo.screens.settings.FormValidationViewModel
import com.ixlanor.secondo.screens.workout.utils.launchOnStarted
import com.ixlanor.secondo.utils.showDialogInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfirmAccountFragment : ComposeFragment() {

    override val name: String = "ConfirmAccountFragment"

    @Composable
    override fun ComposeContent() {
        val scope = rememberCoroutineScope()

        val loginViewModel = remember { ProviderFactory.createLoginViewModel() }
        val formViewModel = remember { FormValidationViewModel() }
        // Kept as a State holder, not only as a delegated value, so launchConfirmSignUp can read
        // the code at tap time instead of a value captured during an older composition.
        val formUiState = formViewModel.uiState.collectAsStateWithLifecycle()
        val formState by formUiState

        // Uninitialized is used until the flow emits, so the effect below does nothing on first
        // composition.
        val loginState by loginViewModel.loginState.collectAsStateWithLifecycle(LoginState.Uninitialized)

        //Watch for changes
        LaunchedEffect(loginState) {
            when (loginState) {
                LoginState.SignedIn -> mainController.popUntilFragment("Settings")
                else -> {}
            }
        }

        //Collect errors
        LaunchedEffect(Unit) {
            viewLifecycleOwner.launchOnStarted {
                loginViewModel.dialog.collect { msg -> requireContext().showDialogInfo(msg.dialogInfo) }
            }
        }

        ConfirmAccountScreen(
            confirmationCode = formState.confirmationCode.value,
            onConfirmationCodeChange = formViewModel::setConfirmationCode,
            isConfirmationCodeValid = formState.confirmationCode.isValid,
            isLoading = loginViewModel.isLoading.collectAsStateWithLifecycle().value,
            onConfirmAccount = { scope.launchConfirmSignUp(loginViewModel, formUiState) },
            onRequestNewCode = { scope.launchResendCode(formViewModel, loginViewModel) },
            onNavigateBack = { mainController.goBack() },
        )
    }

    /**
     * formState.value is read inside the launched coroutine, so the code sent is the one current
     * when the button is tapped.
     */
    private fun CoroutineScope.launchConfirmSignUp(model: LoginViewModel, formState: State<FormUiState>) = launch {
        model.confirmSignUp(formState.value.confirmationCode.value, AppEvents.Screen.SettingsConfirmAccount)
    }

    private fun CoroutineScope.launchResendCode(
        formViewModel: FormValidationViewModel,
        model: LoginViewModel,
    ) = launch {
        // Clears the old code first so it can't be submitted once the new code is requested.
        formViewModel.setConfirmationCode("")
        model.resendCode()
    }
}
