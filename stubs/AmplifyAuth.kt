// Stand-in for Amplify's auth types (see stubs/Amplify.kt): a session of nobody signed in.
package com.amplifyframework.kotlin.auth

import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.result.AuthSessionResult

class Auth {
    suspend fun fetchAuthSession(): AuthSession =
        AWSCognitoAuthSession(isSignedIn = false, awsCredentialsResult = AuthSessionResult(null), userPoolTokensResult = AuthSessionResult(null))
}
