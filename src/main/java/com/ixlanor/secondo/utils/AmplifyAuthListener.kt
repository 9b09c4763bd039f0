/*
 * Mirrors Amplify auth hub events into the app's sign-in storage once subscribeToAuthEvents has
 * been called, which launches a collector on the application scope. Sign-in, sign-out and
 * session-expiry events each set the isSignedIn flag and the login state, and the last two also
 * clear the in-memory password; other known events are only logged.
 */
package com.ixlanor.secondo.utils

import com.amplifyframework.hub.HubChannel
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.logger.debug
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.SigninStorage
import com.ixlanor.secondo.provider.login.LoginState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

object AmplifyAuthListener {
    private const val TAG = "AmplifyAuthListener"
    /**
     * One storage instance, built from the application context, is shared by all three handlers.
     */
    private val storage = SigninStorage(KronabyApplication.context)

    fun subscribeToAuthEvents() {
        KronabyApplication.scope.launch {
            // collectLatest cancels a handler still suspended on an earlier event when a new event
            // arrives, so a handler can stop partway; event names not listed are ignored.
            Amplify.Hub.subscribe(HubChannel.AUTH).collectLatest { hubEvent ->
                when (hubEvent.name) {
                    "SUCCEEDED" -> debug(this, TAG) { "Auth successfully initialized" }
                    "FAILED" -> debug(this, TAG) { "Auth failed to succeed" }
                    "SIGNED_IN" -> handleSignedIn(storage)
                    "SIGNED_OUT" -> handleSignOut(storage)
                    "SESSION_EXPIRED" -> handleSessionExpired(storage)
                    "USER_DELETED" -> debug(this, TAG) { "User has been deleted." }
                }
            }
        }
    }

    private suspend fun handleSignedIn(storage: SigninStorage) {
        storage.isSignedIn = true
        storage.state = LoginState.SignedIn
        AmplifyApi.updateUserLocale()
        debug(AmplifyAuthListener, TAG) { "Auth just became signed in." }
    }

    private suspend fun handleSignOut(storage: SigninStorage) {
        storage.isSignedIn = false
        storage.state = LoginState.Idle
        SigninStorage.pwStoredInMemory = ""
        AmplifyApi.updateUserLocale()
        debug(AmplifyAuthListener, TAG) { "Auth just became signed out." }
    }

    private suspend fun handleSessionExpired(storage: SigninStorage) {
        // Here the remote sign-out is requested before local state is reset, unlike handleSignOut,
        // which only updates local state and locale.
        AmplifyApi.signOut()
        storage.isSignedIn = false
        storage.state = LoginState.Idle
        SigninStorage.pwStoredInMemory = ""
        debug(AmplifyAuthListener, TAG) { "Auth session just expired." }
    }
}
