package com.ixlanor.secondo.provider.login

import androidx.annotation.StringRes
import com.ixlanor.secondo.R

/** A message the sign-in flows show the user in a dialog. */
enum class DialogMessage { ResetPasswordSuccess, NoInternetConnection, ServiceUnavailable }

/** A dialog's title and text. */
data class DialogInfo(@StringRes val title: Int, @StringRes val message: Int)

val DialogMessage.dialogInfo: DialogInfo
    get() = when (this) {
        DialogMessage.ResetPasswordSuccess -> DialogInfo(R.string.account_password_changed, R.string.account_password_changed_description)
        DialogMessage.NoInternetConnection -> DialogInfo(R.string.no_internet_connection, R.string.no_internet_connection_description)
        DialogMessage.ServiceUnavailable -> DialogInfo(R.string.account_service_unavailable, R.string.account_service_unavailable_description)
    }
