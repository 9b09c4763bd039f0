package com.ixlanor.firebase

import com.ixlanor.logger.info

/**
 * The app's analytics events. Firebase Analytics can't run here (it needs Google Play services and the
 * project's Firebase configuration), so this stand-in writes each event to the log.
 */
class AppEvents {
    fun sendFirebaseAnalytics(name: String, params: Map<String, String?>) = info("AppEvents") { "$name $params" }
}
