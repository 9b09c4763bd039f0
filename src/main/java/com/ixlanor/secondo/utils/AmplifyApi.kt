package com.ixlanor.secondo.utils

import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.kotlin.auth.Auth
import com.amplifyframework.kotlin.core.Amplify

/** The signed-in user's session with the cloud, through Amplify. */
object AmplifyApi {
    suspend fun getAuthSession(auth: Auth): AuthSession = auth.fetchAuthSession()

    /** The user pool's access token; a failure when nobody is signed in. */
    suspend fun getCognitoToken(): Result<String> = runCatching {
        val session = getAuthSession(Amplify.Auth) as AWSCognitoAuthSession
        checkNotNull(session.userPoolTokensResult.value?.accessToken) { "No user pool token: not signed in" }
    }
}
