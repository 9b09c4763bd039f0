/*
 * Fetches this install's push token and sends it to the cloud only when the token or the sign-in
 * identity differs from the pair last stored. The pair is stored only after the cloud reports
 * success, so a failed send is tried again on the next call.
 */
package com.ixlanor.secondo.provider

import android.content.Context
import androidx.core.content.edit
import com.ixlanor.logger.warn
import com.ixlanor.secondo.provider.googlefit.getSuspending
import com.ixlanor.secondo.utils.AppUtils
import com.ixlanor.watch.cloud.CloudProvider
import com.ixlanor.watch.utils.WatchLibResult

/** Keeps the cloud told of this install's push token: it is sent again when it or the cloud identity changed. */
class KronabyFirebaseInstanceIdService(context: Context, private val cloudProvider: CloudProvider) {
    private val tag = "KronabyFirebaseInstanceIdService"
    private val preferences = context.getSharedPreferences("firebase_token", Context.MODE_PRIVATE)

    suspend fun refreshTokenIfNeeded(cognitoId: String?) {
        val token = AppUtils.firebaseMessaging?.token?.getSuspending()
        if (token == null || cognitoId == null) {
            warn(tag) { "No token to send (token $token, identity $cognitoId)" }
            return
        }
        // Keying on identity and token together means a new identity resends a token that has not
        // changed.
        val sent = "$cognitoId $token"
        if (preferences.getString(KEY_SENT, null) == sent) return
        // A Success whose flag is false stores nothing, so the same send is attempted again next
        // time.
        when (val result = cloudProvider.updateToken(token)) {
            is WatchLibResult.Success -> if (result.success) preferences.edit { putString(KEY_SENT, sent) }
            is WatchLibResult.Failure -> warn(tag) { "Token not sent: ${result.failure.message}" }
        }
    }

    private companion object {
        const val KEY_SENT = "sent"
    }
}
