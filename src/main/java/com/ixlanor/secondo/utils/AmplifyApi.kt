package com.ixlanor.secondo.utils

import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.kotlin.auth.Auth
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.logger.debug
import java.util.Locale

/** The signed-in user's session with the cloud, through Amplify. */
object AmplifyApi {
    suspend fun getAuthSession(auth: Auth): AuthSession = auth.fetchAuthSession()

    /** The user pool's access token; a failure when nobody is signed in. */
    suspend fun getCognitoToken(): Result<String> = runCatching {
        val session = getAuthSession(Amplify.Auth) as AWSCognitoAuthSession
        checkNotNull(session.userPoolTokensResult.value?.accessToken) { "No user pool token: not signed in" }
    }

    /** The identity pool's id of this install, or null while the service can't tell it. */
    suspend fun getIdentityId(): String? =
        runCatching { (getAuthSession(Amplify.Auth) as AWSCognitoAuthSession).identityIdResult.value }.getOrNull()

    /** The identity the cloud files this install's data under (see getIdentityId). */
    suspend fun getCognitoId(): String? = getIdentityId()

    suspend fun isSignedIn(): Boolean = runCatching { getAuthSession(Amplify.Auth).isSignedIn }.getOrDefault(false)

    /** Tells the user pool the phone's language, for the service's e-mails; a refusal (nobody signed in, no service) is logged. */
    suspend fun updateUserLocale() {
        runCatching { Amplify.Auth.updateUserAttribute(AuthUserAttribute(AuthUserAttributeKey.locale(), Locale.getDefault().toLanguageTag())) }
            .onFailure { debug("AmplifyApi") { "User locale not updated: ${it.message}" } }
    }

    suspend fun signOut() {
        runCatching { Amplify.Auth.signOut() }.onFailure { debug("AmplifyApi") { "Sign-out failed: ${it.message}" } }
    }
}
