/*
 * Shows a Compose sign-up screen and wires it to a form-validation model and a login view model.
 * Typed email and password live in FormValidationViewModel, whose state feeds CreateAccountScreen.
 * On create, the login view model receives them. Its loginState drives navigation, its dialog flow
 * shows dialogs, and its isLoading flag goes back to the screen.
 */
package com.ixlanor.secondo.screens.settings.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ixlanor.firebase.AppEvents
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.login.LoginState
import com.ixlanor.secondo.provider.login.dialogInfo
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.account.CreateAccountScreen
import com.ixlanor.secondo.screens.settings.FormValidationViewModel
import com.ixlanor.secondo.screens.workout.utils.launchOnStarted
import com.ixlanor.secondo.utils.showDialogInfo

import kotlinx.coroutines.launch

class CreateAccountFragment : ComposeFragment() {
    override val name = "CreateAccountFragment"

    @Composable
    override fun ComposeContent() {
        val coroutineScope = rememberCoroutineScope()
        // remember keeps the same models across recompositions instead of creating new ones each
        // time.
        val viewModel = remember { ProviderFactory.createLoginViewModel() }
        val formValidation = remember { FormValidationViewModel() }
        val formValidationState by formValidation.uiState.collectAsStateWithLifecycle()

        // The Uninitialized initial value matches no navigation branch, so nothing happens until
        // the flow emits.
        val loginState by viewModel.loginState.collectAsStateWithLifecycle(LoginState.Uninitialized)
        // Keyed on loginState, so this reruns on each change: SignedIn pops back to "Settings",
        // ConfirmSignUp pushes the confirmation fragment, and any other state is ignored.
        LaunchedEffect(loginState) {
            when (loginState) {
                LoginState.SignedIn -> mainController.popUntilFragment("Settings")
                LoginState.ConfirmSignUp -> mainController.gotoNextFragment(ConfirmAccountFragment())
                else -> {}
            }
        }

        // The Unit key sets up the dialog collector once, not on every recomposition.
        LaunchedEffect(Unit) {
            viewLifecycleOwner.launchOnStarted {
                viewModel.dialog.collect { requireContext().showDialogInfo(it.dialogInfo) }
            }
        }

        val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
        // Create reads email and password at click time, in a scope that is cancelled when this
        // content leaves composition.
        CreateAccountScreen(
            uiState = formValidationState,
            isLoading = isLoading,
            onEmailChange = formValidation::setEmail,
            onPasswordChange = formValidation::setPassword,
            onEmailFocusChange = formValidation::setEmailHasFocus,
            onPasswordFocusChange = formValidation::setPasswordHasFocus,
            onCreateAccount = { coroutineScope.launch { viewModel.signUp(formValidationState.email.value, formValidationState.password.value, AppEvents.Screen.SettingsCreateAccount) } },
            onNavigateBack = { mainController.goBack() },
        )
    }
}
