package com.ixlanor.secondo.provider.login

/** Where the user is in signing in. */
enum class LoginState { Uninitialized, Idle, SignedIn, ConfirmSignUp }
