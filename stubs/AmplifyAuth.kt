// Stand-in for Amplify's auth category (see stubs/Amplify.kt): the maker's user and identity pools can't be
// reached, so the accounts are kept here for the run, and none is built in. A sign-up is kept unconfirmed and
// its confirmation code is written to the log; a confirmed account signs in with its password, and a wrong
// password or an unknown account is refused. A password reset writes a code to the log that sets the new
// password. Signed in or not, the session has an identity id and temporary credentials (the identity pool's
// guest identity while nobody is signed in); only a signed-in session has user-pool tokens.
package com.amplifyframework.kotlin.auth

import android.app.Activity
import android.util.Log
import com.amplifyframework.auth.AWSTemporaryCredentials
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.cognito.AWSCognitoUserPoolTokens
import com.amplifyframework.auth.result.AuthSessionResult
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignUpResult
import com.amplifyframework.hub.HubChannel
import com.amplifyframework.hub.HubEvent
import com.amplifyframework.kotlin.hub.Hub
import java.security.SecureRandom
import java.util.UUID

/** A request the sign-in service refuses, with the service's reason. */
class AuthException(message: String) : Exception(message)

class Auth(private val hub: Hub) {
    private class Account(var password: String, val identityId: String) {
        var confirmed = false
        var code: String? = null
        val attributes = mutableMapOf<String, String>()
    }

    private class Identity(val id: String, val credentials: AWSTemporaryCredentials, val account: String?)

    private val accounts = mutableMapOf<String, Account>()
    private val random = SecureRandom()
    private val guest = newIdentity(UUID.randomUUID().toString(), null)
    private var current = guest

    suspend fun fetchAuthSession(): AuthSession = synchronized(this) {
        val identity = current
        AWSCognitoAuthSession(
            isSignedIn = identity.account != null,
            awsCredentialsResult = AuthSessionResult(identity.credentials),
            userPoolTokensResult = AuthSessionResult(identity.account?.let { AWSCognitoUserPoolTokens(identity.credentials.sessionToken) }),
            identityIdResult = AuthSessionResult(identity.id),
        )
    }

    /** The temporary credentials with this access key id, while their session lasts; for the cloud stand-in. */
    fun sessionCredentials(accessKeyId: String): AWSTemporaryCredentials? =
        synchronized(this) { current.credentials.takeIf { it.accessKeyId == accessKeyId } }

    suspend fun signIn(username: String, password: String): AuthSignInResult {
        synchronized(this) {
            val account = accounts[username.lowercase()]
            if (account == null || account.password != password) throw AuthException("Incorrect username or password.")
            if (!account.confirmed) return AuthSignInResult(false)
            current = newIdentity(account.identityId, username.lowercase())
        }
        hub.publish(HubChannel.AUTH, HubEvent("SIGNED_IN", null))
        return AuthSignInResult(true)
    }

    suspend fun signInWithSocialWebUI(provider: AuthProvider, callingActivity: Activity): AuthSignInResult =
        throw AuthException("${provider.providerKey} sign-in needs the service's web sign-in, which can't be reached")

    suspend fun signUp(username: String, password: String): AuthSignUpResult = synchronized(this) {
        if (accounts[username.lowercase()]?.confirmed == true) throw AuthException("An account with the given email already exists.")
        if (password.length < 8) throw AuthException("Password did not conform with policy: password not long enough")
        val account = Account(password, UUID.randomUUID().toString())
        accounts[username.lowercase()] = account
        sendCode(username, account, "sign-up")
        AuthSignUpResult(false)
    }

    suspend fun confirmSignUp(username: String, confirmationCode: String): AuthSignUpResult = synchronized(this) {
        val account = accounts[username.lowercase()] ?: throw AuthException("Username/client id combination not found.")
        checkCode(account, confirmationCode)
        account.confirmed = true
        AuthSignUpResult(true)
    }

    suspend fun resendSignUpCode(username: String): Unit = synchronized(this) {
        val account = accounts[username.lowercase()] ?: throw AuthException("Username/client id combination not found.")
        if (account.confirmed) throw AuthException("User is already confirmed.")
        sendCode(username, account, "sign-up")
    }

    suspend fun resetPassword(username: String): Unit = synchronized(this) {
        val account = accounts[username.lowercase()]?.takeIf { it.confirmed } ?: throw AuthException("Username/client id combination not found.")
        sendCode(username, account, "password reset")
    }

    suspend fun confirmResetPassword(username: String, newPassword: String, confirmationCode: String): Unit = synchronized(this) {
        val account = accounts[username.lowercase()] ?: throw AuthException("Username/client id combination not found.")
        if (newPassword.length < 8) throw AuthException("Password did not conform with policy: password not long enough")
        checkCode(account, confirmationCode)
        account.password = newPassword
    }

    suspend fun signOut() {
        val wasSignedIn = synchronized(this) { (current.account != null).also { current = guest } }
        if (wasSignedIn) hub.publish(HubChannel.AUTH, HubEvent("SIGNED_OUT", null))
    }

    suspend fun updateUserAttribute(attribute: AuthUserAttribute): Unit = synchronized(this) {
        val account = current.account?.let { accounts[it] } ?: throw AuthException("No user is signed in.")
        account.attributes[attribute.key.keyString] = attribute.value
    }

    private fun sendCode(username: String, account: Account, purpose: String) {
        val code = "%06d".format(random.nextInt(1_000_000))
        account.code = code
        Log.i("Amplify", "The $purpose confirmation code for $username is $code")
    }

    private fun checkCode(account: Account, code: String) {
        if (account.code == null || account.code != code) throw AuthException("Invalid verification code provided, please try again.")
        account.code = null
    }

    private fun newIdentity(id: String, account: String?) = Identity(
        id,
        AWSTemporaryCredentials("ASIA" + randomText(16), randomText(40), randomText(64)),
        account,
    )

    private fun randomText(length: Int): String {
        val letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        return String(CharArray(length) { letters[random.nextInt(letters.length)] })
    }
}
