/*
 * Keeps the walk-me-home page's state in a StateFlow that is rebuilt from DistressModel, with BUSY
 * and WAITING_FOR_CONTACT as page-only states that the actions set. Each action calls DistressApi
 * and then rebuilds the state from the model, raising the error flag on failure. resume registers
 * the view model as a model listener and polls refreshState every two seconds; pause stops both,
 * and onCleared calls pause. Model changes are applied only while no action is in progress and the
 * contact form is not open.
 */
package com.ixlanor.secondo.behaviour.distress.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.watch.Slot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** The walk-me-home page: invites a safety contact, waits for the contact to accept, removes the contact. */
class DistressViewModel(
    private val distressApi: DistressApi,
    private val distressModelInstance: DistressModel,
) : ViewModel(), DistressModel.OnChangeListener {
    private val mutableState = MutableStateFlow(modelState())
    val state: StateFlow<DistressModelState> = mutableState

    /**
     * Starts from the saved user's name. The setter recomputes canGetInvitation, so the invite
     * button follows what is typed; the phone number below works the same way.
     */
    var subjectName: String? = distressModelInstance.subject?.firstName
        set(value) {
            field = value
            mutableState.update { it.copy(canGetInvitation = canGetInvitation()) }
        }
    var subjectPhoneNumber: String? = distressModelInstance.subject?.phoneNumber
        set(value) {
            field = value
            mutableState.update { it.copy(canGetInvitation = canGetInvitation()) }
        }

    val observerName: String? get() = distressModelInstance.observer?.firstName
    /**
     * Empty when there is no contact or the name is empty; a name starting with M gives "M".
     */
    val observerFirstLetter: String get() = observerName?.take(1).orEmpty()

    private var polling: Job? = null

    private fun canGetInvitation() = !subjectName.isNullOrBlank() && !subjectPhoneNumber.isNullOrBlank()

    /**
     * A contact wins over a pending invitation. WAITING_FOR_REPLY needs a saved invitation token
     * and no contact.
     */
    private fun modelState(error: Boolean = false) = DistressModelState(
        state = when {
            distressModelInstance.observer != null -> DistressState.HAS_SAFETY_CONTACT
            distressModelInstance.isWaitingForInviteResponse() -> DistressState.WAITING_FOR_REPLY
            else -> DistressState.NO_SAFETY_CONTACT
        },
        canGetInvitation = canGetInvitation(),
        invitationToken = distressModelInstance.invitationToken,
        error = error,
    )

    fun hideError() = mutableState.update { it.copy(error = false) }

    /**
     * Opens the contact form. onChanged ignores model changes in this state, so a polling result
     * does not close the form while the user types.
     */
    fun startInviteSafetyContact() = mutableState.update { it.copy(state = DistressState.WAITING_FOR_CONTACT, canGetInvitation = canGetInvitation()) }

    fun cancelInviteSafetyContact() {
        // Acts only when the form is open; in any other state the call does nothing.
        if (mutableState.value.state == DistressState.WAITING_FOR_CONTACT) mutableState.value = modelState()
    }

    fun requestInvitation() {
        // uiInProgress makes onChanged skip model changes until the request's result replaces the
        // state.
        mutableState.update { it.copy(state = DistressState.BUSY, uiInProgress = true) }
        viewModelScope.launch {
            val code = distressApi.requestInvitation(subjectName.orEmpty(), subjectPhoneNumber.orEmpty())
            // A null code means registration or the invitation failed. On success the API has
            // saved the token, so the rebuilt state is WAITING_FOR_REPLY. The whole state is
            // replaced, which ends BUSY.
            mutableState.value = modelState(error = code == null)
        }
    }

    /**
     * Suspends in the caller's scope, unlike the other actions. A successful cancel clears the
     * model's contact, token and walk state through setNotConfigured.
     */
    suspend fun cancelInvitation() {
        mutableState.update { it.copy(uiInProgress = true) }
        val cancelled = distressApi.cancelInvitation()
        if (cancelled) distressModelInstance.setNotConfigured()
        mutableState.value = modelState(error = !cancelled)
    }

    fun sendRemove(onRemoved: () -> Unit) {
        mutableState.update { it.copy(uiInProgress = true) }
        viewModelScope.launch {
            val removed = distressApi.removeObserver()
            // onRemoved runs before the state is rebuilt; the API has already cleared the model.
            if (removed) onRemoved()
            mutableState.value = modelState(error = !removed)
        }
    }

    /** While the page is in front, the contact's answer and the walk are read from the service. */
    fun resume(@Suppress("UNUSED_PARAMETER") slot: Slot) {
        distressModelInstance.addOnChangeListener(this)
        // Applies the model's current contents at once instead of waiting for the first
        // notification.
        onChanged()
        // Cancelling any earlier job keeps a repeated resume from running two polling loops.
        polling?.cancel()
        polling = viewModelScope.launch(Dispatchers.IO) {
            while (isActive) {
                // The result is ignored. refreshState notifies the listeners only when the contact
                // or the walk state changed, and that reaches onChanged on the main thread.
                distressApi.refreshState()
                delay(POLL_INTERVAL_MS)
            }
        }
    }

    fun pause() {
        polling?.cancel()
        distressModelInstance.removeOnChangeListener(this)
    }

    override fun onChanged() {
        val current = mutableState.value
        // The rebuilt state keeps the current error flag, so a shown error stays until hideError.
        if (!current.uiInProgress && current.state != DistressState.WAITING_FOR_CONTACT) mutableState.value = modelState(current.error)
    }

    /**
     * The page does not react to a walk started without a contact.
     */
    override fun onMissingObserver() {}

    override fun onCleared() = pause()

    private companion object {
        // Two seconds between reads of the service.
        const val POLL_INTERVAL_MS = 2000L
    }
}
