/*
 * Shows a form where the user enters an email to be sent a password reset code. Email edits and
 * focus changes go to the form model, and the send action passes the trimmed email to the password
 * model. Two effects watch the password model's state: ConfirmationCodeSent opens the
 * change-password step with the email and the pop-back name, and Failure shows a no-user-found
 * error. The pop-back name arrives in the arguments set by newInstance and is read in onCreate.
 */
package com.ixlanor.secondo.screens.settings.login

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.account.PasswordResetEmailScreen
import com.ixlanor.secondo.screens.settings.FormValidationViewModel
import com.ixlanor.secondo.screens.settings.PasswordManagementViewModel
import com.ixlanor.secondo.screens.settings.PasswordState
import com.ixlanor.secondo.screens.workout.utils.launchOnStarted
import kotlinx.coroutines.launch

class PasswordResetEmailFragment : ComposeFragment() {

    private var popBackFragmentName: String = ""

    override val name: String
        get() = "PasswordResetEmailFragment"

    @Composable
    override fun ComposeContent() {
        val scope = rememberCoroutineScope()
        val model = remember { PasswordManagementViewModel() }
        val formModel = remember { FormValidationViewModel() }
        val formState = formModel.uiState.collectAsStateWithLifecycle()

        // Idle is shown until the state flow emits its first value.
        val state = model.state.collectAsStateWithLifecycle(PasswordState.Idle)
        // Move on to the change-password step once the confirmation code has been sent
        LaunchedEffect(state.value) {
            if (state.value == PasswordState.ConfirmationCodeSent) {
                mainController.gotoNextFragment(
                    ChangePasswordFragment.newInstance(
                        formState.value.email.value,
                        popBackFragmentName
                    ),
                    true
                )
            }
        }

        val viewOwner = viewLifecycleOwner
        // Keyed on Unit, so the collector is started once for this composition; each Failure it
        // receives shows the error tagged with this fragment's name.
        LaunchedEffect(Unit) {
            viewOwner.launchOnStarted {
                model.state.collect {
                    if (it == PasswordState.Failure) {
                        mainController.showErrorWithName(R.string.login_error_no_user_found, name)
                    }
                }
            }
        }

        PasswordResetEmailScreen(
            uiState = formState.value,
            isLoading = model.isLoading.collectAsStateWithLifecycle().value,
            onEmailChange = { formModel.setEmail(it) },
            onFocusChanged = formModel::setEmailHasFocus,
            onSendConfirmationCode = {
                scope.launch {
                    model.sendPasswordResetCode(formState.value.email.value.trim())
                }
            },
            navigateBack = { activity?.onBackPressed() },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Falls back to an empty name when the key is absent.
            popBackFragmentName = it.getString(KEY_POP_BACK_FRAGMENT_NAME, "")
        }
    }

    companion object {
        private const val KEY_POP_BACK_FRAGMENT_NAME = "key-pop-back-fragment-name"

        /**
         * The name goes into the arguments bundle because Android restores arguments when it
         * re-creates the fragment.
         */
        fun newInstance(popBackFragmentName: String): PasswordResetEmailFragment {
            val args = Bundle()
            args.putString(KEY_POP_BACK_FRAGMENT_NAME, popBackFragmentName)
            val fragment = PasswordResetEmailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
