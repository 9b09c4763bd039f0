package com.ixlanor.secondo.screens.debugsettings

import android.content.Context
import androidx.core.content.edit

/** The switches of the debug settings that other parts of the app read. */
object DebugStorage {
    private const val STORAGE = "debug_storage"
    private const val KEY_CUSTOMER_SUPPORT_DEV_ENVIRONMENT = "customer_support_dev_environment"

    /** Whether support tickets go to the support service's development environment. */
    fun getCustomerSupportDevEnvironment(context: Context): Boolean =
        context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE).getBoolean(KEY_CUSTOMER_SUPPORT_DEV_ENVIRONMENT, false)

    fun setCustomerSupportDevEnvironment(context: Context, enabled: Boolean) =
        context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE).edit { putBoolean(KEY_CUSTOMER_SUPPORT_DEV_ENVIRONMENT, enabled) }
}
