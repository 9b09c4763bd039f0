package com.ixlanor.secondo.screens.settings

import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.logger.warn
import com.ixlanor.secondo.provider.login.DialogMessage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** Where a password reset stands. */
enum class PasswordState { Idle, ConfirmationCodeSent, ResetPasswordConfirmed, Failure }

/** Resets a forgotten password through the sign-in service: a code by e-mail, then the new password with it. */
class PasswordManagementViewModel {
    private val _state = MutableStateFlow(PasswordState.Idle)
    val state: StateFlow<PasswordState> = _state

    private val _dialog = MutableSharedFlow<DialogMessage>(extraBufferCapacity = 1)
    val dialog: SharedFlow<DialogMessage> = _dialog

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    suspend fun sendPasswordResetCode(email: String) = request(PasswordState.ConfirmationCodeSent) { Amplify.Auth.resetPassword(email) }

    /** Asks for a new code for the reset under way. */
    suspend fun sendConfirmationCode(email: String) = request(PasswordState.ConfirmationCodeSent) { Amplify.Auth.resetPassword(email) }

    suspend fun enterConfirmationCode(email: String, newPassword: String, code: String) =
        request(PasswordState.ResetPasswordConfirmed) { Amplify.Auth.confirmResetPassword(email, newPassword, code) }

    // Each request starts from Idle, so a repeated result is seen again.
    private suspend fun request(success: PasswordState, call: suspend () -> Unit) {
        _state.value = PasswordState.Idle
        _isLoading.value = true
        try {
            call()
            _state.value = success
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            warn("PasswordManagement") { "Password reset failed: ${e.message}" }
            _state.value = PasswordState.Failure
            _dialog.emit(DialogMessage.ServiceUnavailable)
        } finally {
            _isLoading.value = false
        }
    }
}
