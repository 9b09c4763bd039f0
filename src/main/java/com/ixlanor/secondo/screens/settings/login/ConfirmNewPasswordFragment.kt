/*
 * Shows the password-reset screen where the user confirms a new password with an emailed code.
 * newInstance stores the email, the new password and the name of the fragment to return to in the
 * arguments, and onCreate reads them back into fields before composition uses them. Resending a
 * code or continuing starts a coroutine on the password-management view model. When its state
 * becomes ResetPasswordConfirmed, the email and new password are written to EmailLoginFragment's
 * shared fields and a success dialog is shown. The dialog's callback then pops back to the saved
 * fragment name. Other dialog messages from the model are collected and shown as info dialogs.
 */
package com.ixlanor.secondo.screens.settings.login

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.provider.login.DialogMessage
import com.ixlanor.secondo.provider.login.dialogInfo
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.account.ConfirmNewPasswordScreen
import com.ixlanor.secondo.screens.settings.FormValidationViewModel
import com.ixlanor.secondo.screens.settings.PasswordManagementViewModel
import com.ixlanor.secondo.screens.settings.PasswordState
import com.ixlanor.secondo.screens.workout.utils.launchOnStarted
import com.ixlanor.secondo.utils.showDialogInfo
import kotlinx.coroutines.launch

/**
 * newInstance and onCreate both use these keys, so a mismatch would make onCreate fall back to
 * empty strings.
 */
private const val KEY_POP_BACK_FRAGMENT_NAME = "key-pop-back-fragment-name"
private const val KEY_EMAIL = "key-email"
private const val KEY_NEW_PASSWORD = "key-new-password"

class ConfirmNewPasswordFragment : ComposeFragment() {

    override val name: String = "ConfirmNewPasswordFragment"

    /**
     * Set in onCreate from the arguments, and stays empty if the fragment was built without
     * newInstance.
     */
    private var email: String = ""
    private var newPassword: String = ""
    private var popBackFragmentName: String = ""

    @Composable
    override fun ComposeContent() {
        val coroutineScope = rememberCoroutineScope()
        val viewModel = remember { FormValidationViewModel() }
        val passwordManagementViewModel = remember { PasswordManagementViewModel() }

        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val state by passwordManagementViewModel.state.collectAsStateWithLifecycle(PasswordState.Idle)

        LaunchedEffect(state) {
            // Only the confirmed state reacts; every other state leaves the screen as it is.
            if (state == PasswordState.ResetPasswordConfirmed) {
                EmailLoginFragment.email = email
                EmailLoginFragment.password = newPassword
                requireContext().showDialogInfo(DialogMessage.ResetPasswordSuccess.dialogInfo) {
                    // Passed as the success dialog's callback rather than called directly, so
                    // navigation is left to the dialog instead of happening as soon as it is
                    // shown.
                    mainController.popUntilFragment(popBackFragmentName)
                }
            }
        }

        // Taken from the fragment outside the effect, so the coroutine uses the owner seen at this
        // composition.
        val viewOwner = viewLifecycleOwner
        LaunchedEffect(Unit) {
            viewOwner.launchOnStarted {
                passwordManagementViewModel.dialog.collect { dialogMessage ->
                    requireContext().showDialogInfo(dialogMessage.dialogInfo)
                }
            }
        }

        ConfirmNewPasswordScreen(
            email = email,
            confirmationCode = uiState.confirmationCode.value,
            onConfirmationCodeChanged = viewModel::setConfirmationCode,
            isConfirmationCodeValid = uiState.confirmationCode.isValid,
            isLoading = passwordManagementViewModel.isLoading.collectAsStateWithLifecycle().value,
            onRequestNewCode = {
                coroutineScope.launch {
                    // The field is cleared before a new code is sent to the same email.
                    viewModel.setConfirmationCode("")
                    passwordManagementViewModel.sendConfirmationCode(email)
                }
            },
            onContinue = {
                coroutineScope.launch {
                    // uiState is a delegated local captured by the lambda, so the code is read
                    // when the user taps, not when the lambda was created.
                    passwordManagementViewModel.enterConfirmationCode(email, newPassword, uiState.confirmationCode.value)
                }
            },
            navigateBack = { activity?.onBackPressed() },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the three fields keep their empty defaults, and absent keys also fall
        // back to empty strings.
        arguments?.let {
            email = it.getString(KEY_EMAIL, "")
            newPassword = it.getString(KEY_NEW_PASSWORD, "")
            popBackFragmentName = it.getString(KEY_POP_BACK_FRAGMENT_NAME, "")
        }
    }

    companion object {
        /**
         * Values go into the arguments Bundle rather than fields, so onCreate can read them back
         * if the system recreates the fragment.
         */
        fun newInstance(newPassword: String, email: String, popBackToFragment: String) = ConfirmNewPasswordFragment().apply {
            arguments = bundleOf(
                KEY_NEW_PASSWORD to newPassword,
                KEY_EMAIL to email,
                KEY_POP_BACK_FRAGMENT_NAME to popBackToFragment,
            )
        }
    }
}
