// Stand-in for Amplify's auth category (see stubs/Amplify.kt): the sign-in service can't be reached, so
// every request (session, sign-in, sign-up, codes, password reset, sign-out, user attributes) fails.
package com.amplifyframework.kotlin.auth

import android.app.Activity
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignUpResult

class Auth {
    suspend fun fetchAuthSession(): AuthSession = unreachable()

    suspend fun signIn(username: String, password: String): AuthSignInResult = unreachable()

    suspend fun signInWithSocialWebUI(provider: AuthProvider, callingActivity: Activity): AuthSignInResult = unreachable()

    suspend fun signUp(username: String, password: String): AuthSignUpResult = unreachable()

    suspend fun confirmSignUp(username: String, confirmationCode: String): AuthSignUpResult = unreachable()

    suspend fun resendSignUpCode(username: String): Unit = unreachable()

    suspend fun resetPassword(username: String): Unit = unreachable()

    suspend fun confirmResetPassword(username: String, newPassword: String, confirmationCode: String): Unit = unreachable()

    suspend fun signOut(): Unit = unreachable()

    suspend fun updateUserAttribute(attribute: AuthUserAttribute): Unit = unreachable()

    private fun unreachable(): Nothing = throw IllegalStateException("The sign-in service can't be reached")
}
