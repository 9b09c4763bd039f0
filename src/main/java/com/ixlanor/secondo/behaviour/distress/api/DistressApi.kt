package com.ixlanor.secondo.behaviour.distress.api

import android.content.Context
import android.content.Intent
import com.ixlanor.commoncloud.wmh.Observer
import com.ixlanor.commoncloud.wmh.Subject
import com.ixlanor.commoncloud.wmh.WalkMeHomeProvider
import com.ixlanor.commoncloud.wmh.api.FollowMeLocation
import com.ixlanor.logger.warn
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.secondo.behaviour.distress.service.DistressFirebaseInstanceIdService
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.behaviour.distress.WalkMeHomeState

/** The app's walk-me-home calls: each asks the service and keeps the answer in [DistressModel]. */
class DistressApi private constructor(private val context: Context) {
    private val provider = WalkMeHomeProvider(ProviderFactory.poolIdProvider.isOnSandbox)
    private val model: DistressModel get() = DistressModel.getInstance(context)

    /** Registers the user under the given name and number (once) and asks for an invitation code for a safety contact. */
    suspend fun requestInvitation(name: String, phoneNumber: String): String? {
        val subject = model.subject?.takeIf { it.isRegistered }
            ?: provider.createUser(Subject(firstName = name, phoneNumber = phoneNumber))?.also {
                model.subject = it
                model.save()
                // The push token goes with the new user.
                val app = KronabyApplication.context
                app.sendBroadcast(Intent(app, DistressFirebaseInstanceIdService::class.java))
            }
            ?: return null
        val code = provider.getInvitation(subject.userId.orEmpty()) ?: return null
        model.invitationToken = code
        model.save()
        model.notifyChanged()
        return code
    }

    suspend fun cancelInvitation(): Boolean {
        val userId = model.subject?.userId ?: return false
        return provider.cancelInvitation(userId)
    }

    suspend fun removeObserver(): Boolean {
        val userId = model.subject?.userId ?: return false
        val observerId = model.observer?.userId ?: return false
        if (!provider.removeObserver(userId, observerId)) return false
        model.setNotConfigured()
        return true
    }

    /** Reads the user's safety contact and walk from the service. */
    suspend fun refreshState(): Boolean {
        val subject = model.subject ?: return false
        val response = provider.getUserState(subject.userId.orEmpty(), model.observer?.userId.orEmpty()) ?: return false
        val observer = response.followerIds?.firstOrNull()?.let { Observer(it, response.followerName) }
        val state = WalkMeHomeState.fromServerName(response.state)
        if (observer == model.observer && state == model.state) return true
        model.observer = observer
        if (observer != null) model.invitationToken = null
        model.state = state
        model.save()
        model.notifyChanged()
        return true
    }

    /** Starts a walk that the safety contact follows; without a contact, tells the listeners so. */
    suspend fun startWalk(): Boolean {
        // The contact may have answered the invitation since the app last asked.
        refreshState()
        if (model.observer == null) {
            model.notifyMissingObserver()
            return false
        }
        setState(WalkMeHomeState.Pending)
        return send(WalkMeHomeState.Active, WalkMeHomeState.Inactive)
    }

    suspend fun emergency(): Boolean = model.observer != null && send(WalkMeHomeState.Distress, model.state)

    /** The emergency is over; the walk goes on. */
    suspend fun safe(): Boolean = send(WalkMeHomeState.Active, model.state)

    /** Home: the walk ends. */
    suspend fun home(): Boolean = send(WalkMeHomeState.Inactive, model.state)

    suspend fun updateLocation(location: FollowMeLocation): Boolean {
        val userId = model.subject?.userId ?: return false
        model.subject = model.subject?.copy(location = location)
        return try {
            provider.updateLocation(userId, location)
        } catch (e: Exception) {
            warn { "updateLocation() failed: $e" }
            false
        }
    }

    private suspend fun send(state: WalkMeHomeState, onFailure: WalkMeHomeState): Boolean {
        val subject = model.subject ?: return false
        val success = provider.followMeHome(subject, model.observer ?: Observer(), state.serverName)
        setState(if (success) state else onFailure)
        return success
    }

    private fun setState(state: WalkMeHomeState) {
        model.state = state
        model.save()
        model.notifyChanged()
    }

    companion object {
        private var instance: DistressApi? = null

        @Synchronized
        fun getInstance(context: Context): DistressApi =
            instance ?: DistressApi(context.applicationContext).also { instance = it }
    }
}
