/*
 * Builds the account bottom-sheet dialogs for a BaseFragment: verification-code entry, email
 * sign-up, email login, and two intro pickers offering Apple, Google or email. Each dialog is
 * built through createBottomDialog, and each block ends by returning its inflated binding. The
 * form dialogs pair a FormValidationViewModel with a Loading helper. Input updates the model's
 * uiState, and a flow collected on the fragment's lifecycleScope enables the submit button. The
 * dismiss listener cancels that collection before calling onDismiss. The intro pickers open the
 * email dialogs on demand and then dismiss themselves.
 */
package com.ixlanor.secondo.screens.settings

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.ixlanor.commonui.VerificationCodeInput
import com.ixlanor.secondo.R
import com.ixlanor.secondo.databinding.DialogAccountCreateBinding
import com.ixlanor.secondo.databinding.DialogAccountCreateEmailBinding
import com.ixlanor.secondo.databinding.DialogAccountLogInBinding
import com.ixlanor.secondo.databinding.DialogAccountLogInEmailBinding
import com.ixlanor.secondo.databinding.DialogAccountVerifyBinding
import com.ixlanor.secondo.provider.SigninStorage
import com.ixlanor.secondo.provider.login.LoginState
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.screens.createBottomDialog
import com.ixlanor.secondo.utils.Loading
import com.ixlanor.secondo.utils.initEmailField
import com.ixlanor.secondo.utils.initPasswordField
import com.ixlanor.secondo.utils.visible
import com.ixlanor.secondo.widget.compose.BrandTheme
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun BaseFragment.confirmAccountDialog(
    onConfirmSignUp: suspend (verificationCode: String) -> Unit,
    onRequestNewCode: suspend () -> Unit,
    onDismiss: () -> Unit = { },
) = requireContext().createBottomDialog { dialog, inflater ->
    val binding = DialogAccountVerifyBinding.inflate(inflater)
    // The model is created directly rather than through a ViewModel provider, so the entered code
    // belongs only to this dialog instance.
    val model = FormValidationViewModel()
    val loading = Loading(binding.btnContinue, binding.progressBar)

    // The compose view inside the dialog window needs the hosting owners
    dialog.window?.decorView?.let { decorView ->
        decorView.setViewTreeViewModelStoreOwner(context as? ViewModelStoreOwner)
        decorView.setViewTreeLifecycleOwner(context as? LifecycleOwner)
        decorView.setViewTreeSavedStateRegistryOwner(context as? SavedStateRegistryOwner)
    }

    binding.composeView.setContent {
        BrandTheme {
            val state by model.uiState.collectAsStateWithLifecycle()

            VerificationCodeInput(
                code = state.confirmationCode.value,
                isLoading = loading.isLoading().collectAsStateWithLifecycle().value,
                buttonText = stringResource(R.string.account_send_new_verification_code),
                buttonEnabled = true,
                textColor = MaterialTheme.colors.onSecondary,
                onCodeChanged = {
                    model.setConfirmationCode(it)
                },
                onRequestNewCode = {
                    model.setConfirmationCode("")
                    onRequestNewCode()
                }
            )
        }
    }

    // Loading stays on while onConfirmSignUp suspends. The code is cleared only after the callback
    // returns, and this dialog does not dismiss itself.
    onClick(binding.btnContinue) {
        loading.invalidate(true)
        onConfirmSignUp(model.uiState.value.confirmationCode.value)
        model.cleanUiState()
        loading.invalidate(false)
    }
    binding.textCheckEmailDescription.text = requireContext().getString(
        R.string.account_check_your_email_verification_code,
        SigninStorage(requireContext()).email
    )
    // Continue is enabled only while the code is valid. The collection runs on the fragment's
    // lifecycleScope, not the dialog's, so it is cancelled in the dismiss listener to stop
    // updating a closed dialog's views.
    val dialogScope = model.uiState.onEach { state ->
        binding.btnContinue.isEnabled = state.confirmationCode.isValid
    }.launchIn(lifecycleScope)
    dialog.setOnDismissListener {
        dialogScope.cancel()
        onDismiss()
    }

    binding
}

/**
 * This is private and is opened only from introCreateAccountDialog. It shows an email and password
 * form whose validity gates the Create button.
 */
private fun BaseFragment.createAccountDialog(
    onCreateAccount: suspend (email: String, password: String) -> Unit,
    onDismiss: () -> Unit,
) = requireContext().createBottomDialog { dialog, inflater ->
    val binding = DialogAccountCreateEmailBinding.inflate(inflater)
    val model = FormValidationViewModel()

    val loading = Loading(binding.btnCreate, binding.progressBar)

    initEmailField(binding.layoutEmail.root, model, lifecycleScope)
    initPasswordField(binding.layoutPassword.root, model, lifecycleScope)

    onClick(binding.btnCreate) {
        loading.invalidate(true)
        // The values are read from the views at click time rather than from the model's uiState.
        val email = binding.layoutEmail.editText.text.toString()
        val password = binding.layoutPassword.etPassword.text.toString()
        onCreateAccount(email, password)
        loading.invalidate(false)
        // The dialog is dismissed once onCreateAccount returns, and the dismiss listener then
        // calls onDismiss.
        dialog.dismiss()
    }
    val dialogScope = model.uiState.onEach { state ->
        binding.btnCreate.isEnabled = state.isFormValid()
    }.launchIn(lifecycleScope)
    dialog.setOnDismissListener {
        dialogScope.cancel()
        onDismiss()
    }
    binding
}

fun BaseFragment.emailLoginDialog(
    onLogin: suspend (email: String, password: String) -> Unit,
    onResetPassword: () -> Unit,
    onDismiss: () -> Unit,
) = requireContext().createBottomDialog { dialog, inflater ->
    val binding = DialogAccountLogInEmailBinding.inflate(inflater)
    val loading = Loading(binding.btnLogIn, binding.progressBar)


    // This model is activity-scoped, unlike the ones above, so email and password persist across
    // openings of this dialog within the same activity.
    val model: FormValidationViewModel by activityViewModels()

    // This restores values left by an earlier attempt into the fields before they are bound to the
    // model.
    binding.layoutEmail.root.editText?.setText(model.uiState.value.email.value)
    binding.layoutPassword.root.editText?.setText(model.uiState.value.password.value)

    initEmailField(binding.layoutEmail.root, model, lifecycleScope)
    initPasswordField(binding.layoutPassword.root, model, lifecycleScope)

    onClick(binding.tvResetPassword) {
        // This dialog closes before onResetPassword runs, so the reset flow starts with the login
        // form gone and onDismiss already called.
        dialog.dismiss()
        onResetPassword()
    }
    onClick(binding.btnLogIn) {
        loading.invalidate(true)
        val email = binding.layoutEmail.editText.text.toString()
        val password = binding.layoutPassword.etPassword.text.toString()

        onLogin(email, password)
        // The stored form is cleared only when SigninStorage reports SignedIn after onLogin. A
        // failed attempt keeps the typed values for the next opening.
        if (SigninStorage(requireContext()).state == LoginState.SignedIn) {
            model.cleanUiState()
        }
        loading.invalidate(false)
        dialog.dismiss()
    }
    val dialogScope = model.uiState.onEach { state ->
        binding.btnLogIn.isEnabled = state.isFormValid()
    }.launchIn(lifecycleScope)
    dialog.setOnDismissListener {
        dialogScope.cancel()
        onDismiss()
    }
    binding
}

/**
 * This shows a login picker. Apple and Google run their callbacks and then close it, while the
 * email option hands off to emailLoginDialog.
 */
fun BaseFragment.introLoginDialog(
    onGoogleLogin: suspend () -> Unit,
    onAppleLogin: suspend () -> Unit,
    onEmailLogin: suspend (email: String, password: String) -> Unit,
    onResetPassword: () -> Unit,
    onDismiss: () -> Unit = { },
) = requireContext().createBottomDialog { dialog, inflater ->
    val binding = DialogAccountLogInBinding.inflate(inflater)

    onClick(binding.btnLoginApple) {
        onAppleLogin()
        dialog.dismiss()
    }
    onClick(binding.btnLoginGoogle) {
        onGoogleLogin()
        dialog.dismiss()
    }
    onClick(binding.btnLoginEmail) {
        // The same onDismiss is passed on, so choosing email calls it once when this picker closes
        // and again when the email dialog closes.
        emailLoginDialog(onEmailLogin, onResetPassword, onDismiss).show()
        dialog.dismiss()
    }
    onClick(binding.btnCancel) {
        // cancel also fires the dismiss listener, so onDismiss runs for Cancel as for every other
        // exit.
        dialog.cancel()
    }
    dialog.setOnDismissListener { onDismiss() }
    binding
}

/**
 * This is the sign-up counterpart of introLoginDialog. An empty description or btnText keeps the
 * layout's defaults.
 */
fun BaseFragment.introCreateAccountDialog(
    onGoogleLogin: suspend () -> Unit,
    onAppleLogin: suspend () -> Unit,
    onSignUp: suspend (email: String, password: String) -> Unit,
    onDismiss: () -> Unit = { },
    description: String = "",
    btnText: String = "",
) = requireContext().createBottomDialog { dialog, inflater ->
    val binding = DialogAccountCreateBinding.inflate(inflater)

    if (description.isNotEmpty()) {
        binding.tvDescription.text = description
        // The description view is made visible only when a non-empty description is supplied.
        binding.tvDescription.visible()
    }

    if (btnText.isNotEmpty()) {
        binding.btnCancel.text = btnText
    }

    onClick(binding.btnLoginApple) {
        onAppleLogin()
        dialog.dismiss()
    }
    onClick(binding.btnLoginGoogle) {
        onGoogleLogin()
        dialog.dismiss()
    }
    onClick(binding.btnCreateAccount) {
        // The email form is shown before this picker is dismissed. onDismiss is shared, so it
        // fires for both dialogs.
        createAccountDialog(onSignUp, onDismiss).show()
        dialog.dismiss()
    }
    onClick(binding.btnCancel) {
        dialog.cancel()
    }
    dialog.setOnDismissListener { onDismiss() }
    binding
}
