// Stand-in for Amplify's auth category (see stubs/Amplify.kt): the sign-in service can't be reached, so
// fetching a session always fails.
package com.amplifyframework.kotlin.auth

import com.amplifyframework.auth.AuthSession

class Auth {
    suspend fun fetchAuthSession(): AuthSession = throw IllegalStateException("The sign-in service can't be reached")
}
