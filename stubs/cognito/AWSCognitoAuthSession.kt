// Stand-in for Amplify's Cognito session (see stubs/Amplify.kt).
package com.amplifyframework.auth.cognito

import com.amplifyframework.auth.AWSTemporaryCredentials
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.result.AuthSessionResult

/**
 * Holds only an access token, while Amplify's AWSCognitoUserPoolTokens also holds the id and
 * refresh tokens.
 */
class AWSCognitoUserPoolTokens(val accessToken: String?)

class AWSCognitoAuthSession(
    isSignedIn: Boolean,
    val awsCredentialsResult: AuthSessionResult<AWSTemporaryCredentials>,
    val userPoolTokensResult: AuthSessionResult<AWSCognitoUserPoolTokens>,
    val identityIdResult: AuthSessionResult<String>,
) : AuthSession(isSignedIn)
