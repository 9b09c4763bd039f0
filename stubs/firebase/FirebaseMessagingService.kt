// Stand-in for Firebase Cloud Messaging's service side, which needs Google Play services: Play services
// start the app's messaging service with each push message. Here nothing pushes; a message started on
// the service as an intent (its extras are the message's data) reaches onMessageReceived as it would.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** A push message: the key-value data its sender put in. */
class RemoteMessage(val data: Map<String, String>)

abstract class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        val data = extras?.keySet().orEmpty().associateWith { extras?.getString(it).orEmpty() }
        onMessageReceived(RemoteMessage(data))
        stopSelf(startId)
        return START_NOT_STICKY
    }

    open fun onMessageReceived(message: RemoteMessage) {}
}
