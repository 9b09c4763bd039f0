// Stand-in for Amplify's identity providers and user attributes (see stubs/Amplify.kt): the web sign-ins the app offers and the attributes it sets.
package com.amplifyframework.auth

class AuthProvider private constructor(val providerKey: String) {
    companion object {
        fun google() = AuthProvider("Google")

        fun apple() = AuthProvider("SignInWithApple")
    }
}

class AuthUserAttributeKey private constructor(val keyString: String) {
    companion object {
        fun locale() = AuthUserAttributeKey("locale")
    }
}

class AuthUserAttribute(val key: AuthUserAttributeKey, val value: String)
