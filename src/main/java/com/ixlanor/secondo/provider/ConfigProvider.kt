package com.ixlanor.secondo.provider

import java.util.Locale

/** The locale settings the app's texts are made with. */
class ConfigProvider {
    /** The phone's locale. */
    val userLocale: Locale get() = Locale.getDefault()

    /** The locale that dates and names are formatted in, so that they match the app's translated texts. */
    val translationCompatibleLocale: Locale get() = userLocale
}
