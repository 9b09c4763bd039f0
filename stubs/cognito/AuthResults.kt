// Stand-in for Amplify's sign-in and sign-up results (see stubs/Amplify.kt).
package com.amplifyframework.auth.result

class AuthSignInResult(val isSignedIn: Boolean)

class AuthSignUpResult(val isSignUpComplete: Boolean)
