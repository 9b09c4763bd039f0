/*
 * Refreshes the distress feature's push token each time this receiver gets a broadcast. The work
 * runs in a coroutine on the application scope. It reads the current Firebase messaging token,
 * clears the token held in the distress model, and registers the new token with the walk-home
 * provider if the stored subject is registered. The model keeps the token and saves it only when
 * the provider reports success.
 */
package com.ixlanor.secondo.behaviour.distress.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixlanor.commoncloud.wmh.WalkMeHomeProvider
import com.ixlanor.logger.warn
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.googlefit.getSuspending
import com.ixlanor.secondo.utils.AppUtils
import kotlinx.coroutines.launch

class DistressFirebaseInstanceIdService: BroadcastReceiver() {
    private val tag = "DistressFirebaseInstanceIdService"

    /**
     * Built once per receiver instance, with the sandbox flag read at construction.
     */
    private val provider = WalkMeHomeProvider(ProviderFactory.poolIdProvider.isOnSandbox)

    private suspend fun onTokenRefresh(context: Context) {
        val token = AppUtils.firebaseMessaging?.token?.getSuspending()
        if (token == null) {
            warn(tag) { "Failed to get token from Firebase" }
            return
        }

        val distressModel = DistressModel.getInstance(context)
        // Cleared before the subject checks, so with no subject or an unregistered one the model
        // holds no token afterwards.
        distressModel.setToken(null)
        val subject = distressModel.subject ?: return
        // A subject without a user id is registered under an empty string.
        val userId = subject.userId ?: ""
        if (subject.isRegistered) {
            registerToken(userId, token, context)
        }
    }

    private suspend fun registerToken(userId: String, token: String, context: Context) {
        if (provider.registerToken(userId, token)) {
            DistressModel.getInstance(context).setToken(token)
            DistressModel.getInstance(context).save()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // onReceive returns at once, and any exception from the refresh is logged rather than
        // thrown.
        KronabyApplication.getScope().launch {
            try {
                onTokenRefresh(context)
            } catch (e: Exception) {
                warn(tag) { "Failed to refresh token: $e" }
            }
        }
    }
}
