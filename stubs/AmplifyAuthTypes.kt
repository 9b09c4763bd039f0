// Stand-in for Amplify's identity providers (see stubs/Amplify.kt): the web sign-ins the app offers.
package com.amplifyframework.auth

class AuthProvider private constructor(val providerKey: String) {
    companion object {
        fun google() = AuthProvider("Google")

        fun apple() = AuthProvider("SignInWithApple")
    }
}
