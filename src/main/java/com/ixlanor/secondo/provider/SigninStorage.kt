package com.ixlanor.secondo.provider

import android.content.Context
import com.ixlanor.secondo.provider.login.LoginState

/** The user's sign-in as the app keeps it between starts; the password is held in memory only. */
class SigninStorage(context: Context) {
    private val prefs = context.getSharedPreferences("signin", Context.MODE_PRIVATE)

    var isSignedIn: Boolean
        get() = prefs.getBoolean(KEY_SIGNED_IN, false)
        set(value) = prefs.edit().putBoolean(KEY_SIGNED_IN, value).apply()

    var state: LoginState
        get() = prefs.getString(KEY_STATE, null)?.let { LoginState.valueOf(it) } ?: LoginState.Uninitialized
        set(value) = prefs.edit().putString(KEY_STATE, value.name).apply()

    /** The e-mail address the user signs in with. */
    var email: String?
        get() = prefs.getString(KEY_EMAIL, null)
        set(value) = prefs.edit().putString(KEY_EMAIL, value).apply()

    companion object {
        private const val KEY_SIGNED_IN = "signed_in"
        private const val KEY_STATE = "state"
        private const val KEY_EMAIL = "email"

        var pwStoredInMemory: String = ""
    }
}
