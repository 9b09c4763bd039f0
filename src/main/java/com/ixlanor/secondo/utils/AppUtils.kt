package com.ixlanor.secondo.utils

import com.google.firebase.messaging.FirebaseMessaging

object AppUtils {
    /** Firebase Cloud Messaging, which hands out the push token. */
    val firebaseMessaging: FirebaseMessaging? get() = FirebaseMessaging.getInstance()
}
