// Stand-in for Firebase Cloud Messaging, which needs Google Play services and the project's Firebase
// configuration: it hands out this install's push token (made once and kept), and delivers nothing.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.ixlanor.secondo.KronabyApplication
import java.util.UUID

class FirebaseMessaging private constructor() {
    val token: Task<String>
        get() {
            val prefs = KronabyApplication.getContext().getSharedPreferences("firebase_messaging", 0)
            val token = prefs.getString("token", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
            return Task.forResult(token)
        }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
