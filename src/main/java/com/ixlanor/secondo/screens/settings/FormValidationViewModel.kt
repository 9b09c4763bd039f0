package com.ixlanor.secondo.screens.settings

import android.util.Patterns
import androidx.lifecycle.ViewModel
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

private const val MIN_PASSWORD_LENGTH = 8
private const val CONFIRMATION_CODE_LENGTH = 6

/** One field of a sign-in form: its text, whether it is valid, and what to show under it. */
data class FieldState(
    val value: String = "",
    val isValid: Boolean = false,
    val isError: Boolean = false,
    val helperText: String = "",
    val hasFocus: Boolean = false,
) {
    fun withValue(value: String) = copy(value = value)

    companion object {
        fun empty() = FieldState()
    }
}

data class FormUiState(
    val email: FieldState = FieldState(),
    val password: FieldState = FieldState(),
    val confirmationCode: ConfirmationCodeState = ConfirmationCodeState(),
) {
    fun isFormValid(): Boolean = email.isValid && password.isValid
}

/**
 * Checks the sign-in forms as the user types: an e-mail address, a password of at least eight characters and
 * a six-digit confirmation code. A field shows its error once the user has left it.
 */
class FormValidationViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(FormUiState())
    val uiState: StateFlow<FormUiState> = _uiState

    fun setEmail(email: String) = _uiState.update { it.copy(email = checkEmail(it.email.copy(value = email))) }

    fun setEmailHasFocus(hasFocus: Boolean) = _uiState.update { it.copy(email = checkEmail(it.email.copy(hasFocus = hasFocus))) }

    fun setPassword(password: String) = _uiState.update { it.copy(password = checkPassword(it.password.copy(value = password))) }

    fun setPasswordHasFocus(hasFocus: Boolean) =
        _uiState.update { it.copy(password = checkPassword(it.password.copy(hasFocus = hasFocus))) }

    fun setConfirmationCode(code: String) = _uiState.update {
        it.copy(confirmationCode = ConfirmationCodeState(code, code.length == CONFIRMATION_CODE_LENGTH && code.all(Char::isDigit)))
    }

    /** Empties the form. */
    fun cleanUiState() {
        _uiState.value = FormUiState()
    }

    private fun checkEmail(field: FieldState): FieldState {
        val isValid = Patterns.EMAIL_ADDRESS.matcher(field.value.trim()).matches()
        val isError = !isValid && field.value.isNotEmpty() && !field.hasFocus
        return field.copy(isValid = isValid, isError = isError, helperText = if (isError) text(R.string.onboarding_signin_email_input_error) else "")
    }

    // The rule is shown while the user types the password, and as an error once they leave it too short.
    private fun checkPassword(field: FieldState): FieldState {
        val isValid = field.value.length >= MIN_PASSWORD_LENGTH
        val isError = !isValid && field.value.isNotEmpty() && !field.hasFocus
        val helperText = if (!isValid && (field.hasFocus || isError)) text(R.string.account_password_requirement) else ""
        return field.copy(isValid = isValid, isError = isError, helperText = helperText)
    }

    private fun text(id: Int) = KronabyApplication.getContext().getString(id)
}
