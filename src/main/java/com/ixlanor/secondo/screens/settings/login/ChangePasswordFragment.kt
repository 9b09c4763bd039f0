/*
 * Shows a password-entry form and hands the entered password to a confirmation step. newInstance
 * stores the email and pop-back fragment name in the arguments bundle, and onCreate copies them
 * into fields. navigateToConfirm passes these two fields and the form's password to
 * ConfirmNewPasswordFragment. Validation state comes from FormValidationViewModel, and only the
 * loading flag comes from the login view model.
 */
package com.ixlanor.secondo.screens.settings.login

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.account.ChangePasswordScreen
import com.ixlanor.secondo.screens.settings.FormUiState
import com.ixlanor.secondo.screens.settings.FormValidationViewModel

/**
 * newInstance and onCreate share these bundle keys, so both must use the same constants.
 */
private const val KEY_POP_BACK_FRAGMENT_NAME = "key-pop-back-fragment-name"

private const val KEY_EMAIL = "key-email"

class ChangePasswordFragment : ComposeFragment() {

    override val name: String = "ChangePasswordFragment"

    private var email = ""
    private var popBackFragmentName = ""

    @Composable
    override fun ComposeContent() {
        // remember keeps the same view model instances across recompositions instead of creating
        // new ones each time.
        val vm = remember { FormValidationViewModel() }
        val loginViewModel = remember { ProviderFactory.createLoginViewModel() }
        val uiState by vm.uiState.collectAsStateWithLifecycle()

        ChangePasswordScreen(
            uiState.password.value,
            vm::setPassword,
            uiState.password.isValid,
            uiState.password.isError,
            uiState.password.helperText,
            loginViewModel.isLoading.collectAsStateWithLifecycle().value,
            vm::setPasswordHasFocus,
            { navigateToConfirm(uiState) },
            { activity?.onBackPressed() },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            // If an argument is missing, its field is set to an empty string and passed on to the
            // next fragment as is.
            email = getString(KEY_EMAIL, "")
            popBackFragmentName = getString(KEY_POP_BACK_FRAGMENT_NAME, "")
        }
    }

    private fun navigateToConfirm(uiState: FormUiState) {
        mainController.gotoNextFragment(ConfirmNewPasswordFragment.newInstance(uiState.password.value, email, popBackFragmentName), true)
    }

    companion object {
        /**
         * Only fragments built through this factory get the arguments that onCreate reads.
         */
        fun newInstance(email: String, popBackFragmentName: String) =
            ChangePasswordFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_EMAIL, email)
                    putString(KEY_POP_BACK_FRAGMENT_NAME, popBackFragmentName)
                }
            }
    }
}
