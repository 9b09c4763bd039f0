package com.ixlanor.secondo.screens.debugsettings

import android.content.Context

/** The developer's choices kept on the phone. */
object DebugStorage {
    /** True when support tickets go to the service's staging server; off unless a developer set it. */
    fun getCustomerSupportDevEnvironment(context: Context): Boolean =
        context.getSharedPreferences("debug_settings", Context.MODE_PRIVATE).getBoolean("customer_support_dev_environment", false)
}
