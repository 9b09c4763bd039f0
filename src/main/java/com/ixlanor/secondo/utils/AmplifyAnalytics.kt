/*
 * Detects identity ID changes that don't fit the sign-in state and reports them to app analytics.
 * At launch, onAppCreate compares the current identity and sign-in state with values saved in
 * private preferences, passes its verdict to trackIdentityChange, then overwrites the saved
 * values; other callers pass their own trigger.
 */
package com.ixlanor.secondo.utils

import android.content.Context
import androidx.core.content.edit
import com.ixlanor.logger.debug
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.ProviderFactory

object AmplifyAnalytics {

    private const val TAG = "AmplifyAnalytics"

    private val preferences = KronabyApplication.context.getSharedPreferences("AmplifyAnalytics", Context.MODE_PRIVATE)

    suspend fun onAppCreate() {
        val identityId = AmplifyApi.getIdentityId()
        val isSignedIn = AmplifyApi.isSignedIn()

        val prefIdentityId = if (preferences.contains("identityId")) preferences.getString("identityId", "") else null
        val prefIsSignedIn = if (preferences.contains("signedIn")) preferences.getBoolean("signedIn", false) else null

        val safeIdentity = prefIdentityId == null || prefIdentityId == identityId
        // Each flag is true when nothing was stored or the value matches; e.g. stored id "a"
        // signed out, now "b" signed in gives false and false, so expected; a new id with
        // unchanged sign-in state is unexpected.
        val safeSignIn = prefIsSignedIn == null || prefIsSignedIn == isSignedIn
        // Expected when the identity ID and the sign-in state either both changed or both stayed the same
        val shouldHaveSameIdentityId = (safeIdentity == safeSignIn)

        // Compares only after both values were saved by an earlier launch; the first launch just
        // records them.
        if (preferences.contains("identityId") && preferences.contains("signedIn")) {
            trackIdentityChange(prefIdentityId, identityId, TriggerSource.AppOnCreate(shouldHaveSameIdentityId))
        }

        preferences.edit {
            putString("identityId", identityId)
            putBoolean("signedIn", isSignedIn)
        }
    }

    sealed class TriggerSource {
        data object UserSignedIn : TriggerSource()
        data object UserSignedOut : TriggerSource()
        data object UserRegistered : TriggerSource()
        data object ForceRefresh : TriggerSource()
        data class AppOnCreate(val isExpected: Boolean) : TriggerSource()
    }

    fun trackIdentityChange(oldIdentityId: String?, newIdentityId: String?, source: TriggerSource) {
        // Sign-in, sign-out and registration are expected to change the ID, so an unchanged one is
        // flagged; a forced refresh is expected to keep it.
        val isUnexpectedIdentityChange = when (source) {
            is TriggerSource.UserSignedIn -> oldIdentityId == newIdentityId
            is TriggerSource.UserRegistered -> oldIdentityId == newIdentityId
            is TriggerSource.UserSignedOut -> oldIdentityId == newIdentityId
            is TriggerSource.AppOnCreate -> !source.isExpected
            is TriggerSource.ForceRefresh -> oldIdentityId != newIdentityId
        }
        if (isUnexpectedIdentityChange) {
            debug(TAG) { """
                Identity ID has changed. This is unexpected!
                    - Trigger source = $source
                    
                    
            """.trimIndent() }
            // Only the trigger's class name is sent, so the AppOnCreate flag is not reported.
            ProviderFactory.getAppAnalytics().logIdentityIdChange(
                source::class.java.simpleName,
            )
        }
    }
}
