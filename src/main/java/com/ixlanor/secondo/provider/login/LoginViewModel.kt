/*
 * Wraps each sign-in service call in request, which raises isLoading for the call's duration and
 * turns any failure into a ServiceUnavailable dialog. The e-mail and password are saved before the
 * sign-in and sign-up calls, so confirmSignUp and resendCode reuse them later. loginState moves to
 * SignedIn on success, or to ConfirmSignUp while the account still awaits its code.
 */
package com.ixlanor.secondo.provider.login

import android.app.Activity
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.firebase.AppEvents
import com.ixlanor.logger.warn
import com.ixlanor.secondo.provider.SigninStorage
import com.ixlanor.watch.ServiceLocator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Signs the user in through the sign-in service: with e-mail and password, through a web sign-in, or by
 * creating an account that an e-mailed code confirms. A request the service refuses shows as a dialog.
 */
class LoginViewModel(private val storage: SigninStorage) {
    private val _loginState = MutableStateFlow(storage.state)
    val loginState: StateFlow<LoginState> = _loginState

    /**
     * With no replay, a message sent while nobody collects is lost; the one-slot buffer lets emit
     * return at once while a collector is busy.
     */
    private val _dialog = MutableSharedFlow<DialogMessage>(extraBufferCapacity = 1)
    val dialog: SharedFlow<DialogMessage> = _dialog

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    suspend fun signInWithEmail(email: String, password: String) = request {
        storage.email = email
        SigninStorage.pwStoredInMemory = password
        val result = Amplify.Auth.signIn(email, password)
        _loginState.value = if (result.isSignedIn) LoginState.SignedIn else LoginState.ConfirmSignUp
    }

    suspend fun signInWithWebUI(provider: AuthProvider, activity: Activity) = request {
        // A web sign-in that does not complete leaves the state as it was.
        if (Amplify.Auth.signInWithSocialWebUI(provider, activity).isSignedIn) _loginState.value = LoginState.SignedIn
    }

    suspend fun signUp(email: String, password: String, screen: AppEvents.Screen) = request {
        storage.email = email
        SigninStorage.pwStoredInMemory = password
        ServiceLocator.analytics.appEvents.sendFirebaseAnalytics("sign_up", mapOf("screen" to screen.name))
        val result = Amplify.Auth.signUp(email, password)
        // When sign-up is already complete, it signs straight in without asking for a code.
        if (!result.isSignUpComplete) _loginState.value = LoginState.ConfirmSignUp
        else if (Amplify.Auth.signIn(email, password).isSignedIn) _loginState.value = LoginState.SignedIn
    }

    /** Confirms the new account with the e-mailed [code], then signs in with the password given at sign-up. */
    suspend fun confirmSignUp(code: String, screen: AppEvents.Screen) = request {
        val email = storage.email.orEmpty()
        ServiceLocator.analytics.appEvents.sendFirebaseAnalytics("confirm_sign_up", mapOf("screen" to screen.name))
        if (Amplify.Auth.confirmSignUp(email, code).isSignUpComplete) {
            val result = Amplify.Auth.signIn(email, SigninStorage.pwStoredInMemory)
            if (result.isSignedIn) _loginState.value = LoginState.SignedIn
        }
    }

    suspend fun resendCode() = request { Amplify.Auth.resendSignUpCode(storage.email.orEmpty()) }

    private suspend fun request(call: suspend () -> Unit) {
        _isLoading.value = true
        try {
            call()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            warn("Login") { "Sign-in request failed: ${e.message}" }
            _dialog.emit(DialogMessage.ServiceUnavailable)
        } finally {
            // With two overlapping requests, loading ends as soon as the first one finishes.
            _isLoading.value = false
        }
    }
}
