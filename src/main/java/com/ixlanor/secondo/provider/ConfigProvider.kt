package com.ixlanor.secondo.provider

import java.util.Locale

/** The user's settings the app reads: the language the phone is set to. */
class ConfigProvider {
    val userLocale: Locale get() = Locale.getDefault()
}
