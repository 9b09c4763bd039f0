package com.ixlanor.secondo.behaviour.distress.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.edit
import com.ixlanor.commoncloud.wmh.Observer
import com.ixlanor.commoncloud.wmh.Subject
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.watch.behaviour.distress.WalkMeHomeState
import kotlinx.serialization.json.Json
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Walk me home as the app knows it: the user ([subject]) registered with the service, the safety
 * contact ([observer]) or the invitation that waits for one, the push token and the walk's [state].
 * Kept in preferences; listeners hear each change on the main thread.
 */
class DistressModel private constructor(private val context: Context) {
    private val prefs = context.getSharedPreferences("distress", Context.MODE_PRIVATE)

    var subject: Subject? = prefs.getString(KEY_SUBJECT, null)?.let { Json.decodeFromString(Subject.serializer(), it) }
    var observer: Observer? = prefs.getString(KEY_OBSERVER, null)?.let { Json.decodeFromString(Observer.serializer(), it) }
    var invitationToken: String? = prefs.getString(KEY_INVITATION, null)
    var state: WalkMeHomeState = WalkMeHomeState.fromServerName(prefs.getString(KEY_STATE, null))
    private var token: String? = prefs.getString(KEY_TOKEN, null)

    fun setToken(token: String?) {
        this.token = token
    }

    fun isWaitingForInviteResponse(): Boolean = invitationToken != null && observer == null

    fun save() {
        prefs.edit {
            putString(KEY_SUBJECT, subject?.let { Json.encodeToString(Subject.serializer(), it) })
            putString(KEY_OBSERVER, observer?.let { Json.encodeToString(Observer.serializer(), it) })
            putString(KEY_INVITATION, invitationToken)
            putString(KEY_STATE, state.serverName)
            putString(KEY_TOKEN, token)
        }
    }

    /** No safety contact and no invitation: walk me home has to be set up again. */
    fun setNotConfigured() {
        observer = null
        invitationToken = null
        state = WalkMeHomeState.Inactive
        save()
        notifyChanged()
    }

    fun notifyChanged() = post { it.onChanged() }

    /** A walk was asked for without a safety contact. */
    fun notifyMissingObserver() = post { it.onMissingObserver() }

    private fun post(call: (OnChangeListener) -> Unit) {
        Handler(Looper.getMainLooper()).post { listeners.forEach(call) }
    }

    fun addOnChangeListener(listener: OnChangeListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeOnChangeListener(listener: OnChangeListener) {
        listeners.remove(listener)
    }

    interface OnChangeListener {
        fun onChanged()
        fun onMissingObserver()
    }

    companion object {
        private const val KEY_SUBJECT = "subject"
        private const val KEY_OBSERVER = "observer"
        private const val KEY_INVITATION = "invitation"
        private const val KEY_STATE = "state"
        private const val KEY_TOKEN = "token"

        private val listeners = CopyOnWriteArrayList<OnChangeListener>()
        private var instance: DistressModel? = null

        /** The model of the running application. */
        @Synchronized
        fun getInstance(context: Context): DistressModel {
            val app = KronabyApplication.context ?: context.applicationContext
            return instance?.takeIf { it.context === app } ?: DistressModel(app).also { instance = it }
        }
    }
}
