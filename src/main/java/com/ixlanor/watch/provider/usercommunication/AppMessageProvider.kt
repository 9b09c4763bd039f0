/*
 * Decides which user-facing message to surface (an end-of-life notice, a privacy policy update, or
 * a what's new list) and exposes the choices as state flows. Cloud polls for the end-of-life
 * status and the privacy policy are throttled to one success per day and stored persistently.
 * After each change, updateFlows recomputes every output flow from that storage. Subscribing to
 * the notification flows triggers a poll, and the UI callbacks mark items as shown, seen or
 * accepted before recomputing. State changes that follow a poll are moved onto the main dispatcher
 * before updateFlows runs.
 */
package com.ixlanor.watch.provider.usercommunication

import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusParams
import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusResponse.EoLStatus
import com.ixlanor.datetime.now
import com.ixlanor.logger.debug
import com.ixlanor.logger.info
import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.cloud.CloudProvider
import com.ixlanor.watch.device.CloudBackend
import com.ixlanor.watch.ioDispatcher
import com.ixlanor.watch.mainDispatcher
import com.ixlanor.watch.storage.EndOfLifeStorage
import com.ixlanor.watch.storage.PrivacyPolicyStorage
import com.ixlanor.watch.storage.PrivacyPolicyStorage.Companion.LAST_KNOWN_POLICY
import com.ixlanor.watch.storage.PrivacyPolicyStorage.VersionedPrivacyPolicy
import com.ixlanor.watch.storage.WhatsNewStorage
import com.ixlanor.watch.utils.WatchLibResult.Failure
import com.ixlanor.watch.utils.WatchLibResult.Success

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant

class AppMessageProvider(
    private val endOfLifeStorage: EndOfLifeStorage,
    private val privacyPolicyStorage: PrivacyPolicyStorage,
    private val whatsNewStorage: WhatsNewStorage,
    private val cloudProvider: CloudProvider,
    private val cloudBackend: CloudBackend,
    private val blockRapidPollCalls: Boolean = true,
) {
    /**
     * With blockRapidPollCalls false this interval is ignored, so every poll call reaches the
     * cloud.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private val minPollingInterval: Duration = 1.toDuration(DurationUnit.DAYS)
    /**
     * Starts as Supported until init restores a stored status or a poll returns one.
     */
    internal val endOfLifeStatus = MutableStateFlow<EoLStatus>(EoLStatus.Supported)
    private val currentDialog = MutableStateFlow<UserMessageDialogModel?>(null)

    /**
     * DISTANT_PAST guarantees the first poll of each kind passes the throttle check.
     */
    private var lastPollEolStatus = Instant.DISTANT_PAST
    private var lastPollPrivacyPolicy = Instant.DISTANT_PAST

    private val showEndOfLifeNotificationMutable = MutableStateFlow<EndOfLifeNotification?>(null)
    /**
     * Holds three states: true means an update has not been notified yet, null means it has been
     * notified, and false means there is no update.
     */
    private val showPrivacyPolicyUpdateNotificationMutable = MutableStateFlow<Boolean?>(null)

    /**
     * True while the end of life status is DEPRECATED; subscribing polls the status
     */
    val showEndOfLifeStatusMessage = endOfLifeStatus
        .onSubscription {
            // Runs for each new subscriber, but the one-day throttle in pollEolStatus limits how
            // often the cloud is actually called.
            pollEolStatus()
        }
        .map { it == EoLStatus.Deprecated }
        .asCommonFlow()
    val dialogToShow = currentDialog.asCommonFlow()

    /**
     * Returns DEPRECATED or NOT_SUPPORTED as appropriate if is not yet shown (null otherwise)
     */
    val showEndOfLifeNotification = showEndOfLifeNotificationMutable
        .onSubscription {
            pollEolStatus()
        }.asCommonFlow()

    /**
     * Returns true if a privacy policy update is not yet notified, null if it already was, false if there is no update
     */
    val showPrivacyPolicyUpdateNotification = showPrivacyPolicyUpdateNotificationMutable
        .onSubscription {
            pollPrivacyPolicyStatus()
        }.asCommonFlow()

    /**
     * Rebuilt on every access, so each request and the hash stored in init use the backend's
     * current values.
     */
    private val endOfLifeRequestParams: AppEndOfLifeStatusParams
        get() = AppEndOfLifeStatusParams(
            "v1",
            cloudBackend.getRequestParamsApplication(),
            cloudBackend.getRequestParamsMobile()
        )

    init {
        // Runs before the cached status is read, so the storage is aligned with the current params
        // first.
        endOfLifeStorage.updateCurrentRequestParamsHash(endOfLifeRequestParams)
        endOfLifeStorage.lastReceivedStatus?.let { status ->
            endOfLifeStatus.update { status }
        }
        // Computes the flows and the dialog from cached storage, so the UI has state before any
        // poll finishes.
        updateFlows()
    }

    private suspend fun pollEolStatus() {
        val now = now()
        // For example, with the last poll at 10:00 a call at 09:00 the next day is skipped, while
        // a call at 10:00 or later proceeds.
        if (now < lastPollEolStatus + minPollingInterval && blockRapidPollCalls) {
            verbose { "Tried to check eol status recently, skipping" }
            return
        }
        // Recorded before the network call, so calls that arrive while the request is in flight
        // are also skipped.
        lastPollEolStatus = now
        when (val result = cloudProvider.getAppEndOfLifeStatus(endOfLifeRequestParams)) {
            is Success -> {
                val status = result.success

                if (status.status != endOfLifeStorage.lastReceivedStatus) {
                    endOfLifeStorage.clearNotificationShownFlags()
                }

                endOfLifeStorage.lastReceivedStatus = status.status

                // The flow updates and updateFlows run on the main dispatcher because updateFlows
                // mutates plain fields without locking.
                withContext(mainDispatcher()) {
                    endOfLifeStatus.update { status.status }
                    updateFlows()
                }
            }
            is Failure -> {
                info { "Failed to fetch end of life status: ${result.failure.message}" }
                // Resetting the timestamp lets the next call retry at once instead of waiting a
                // full interval after a failure.
                lastPollEolStatus = Instant.DISTANT_PAST
            }
        }
    }

    /**
     * Triggers all different user communication
     */
    suspend fun pollApi() {
        pollEolStatus()
        pollPrivacyPolicyStatus()
    }

    /**
     * Polls the cloud for updates to the privacy policy - should be done at a regular interval
     */
    suspend fun pollPrivacyPolicyStatus() {
        val now = now()
        if (now < lastPollPrivacyPolicy + minPollingInterval && blockRapidPollCalls) {
            verbose { "Tried to check privacy policy recently, skipping" }
            return
        }
        lastPollPrivacyPolicy = now

        when (val result = cloudProvider.getPrivacyPolicy()) {
            is Success -> {
                val status = result.success
                debug { "Got privacy policy status: $status" }
                // The returned flag tells whether the stored version changed, and only a change
                // triggers a new notification.
                val isDifferent = privacyPolicyStorage.setCurrentPolicyVersion(
                    VersionedPrivacyPolicy(
                        major = status.version.major,
                        minor = status.version.minor,
                        url = status.url,
                    ),
                )
                if (isDifferent) {
                    // Cleared so the notification flow reports true again for the new version.
                    privacyPolicyStorage.policyUpdateNotificationShown = false
                    withContext(mainDispatcher()) {
                        updateFlows()
                    }
                } else {
                    debug { "Privacy policy is unchanged" }
                }
            }
            is Failure -> {
                info { "Failed to fetch privacy policy status: ${result.failure.message}" }
                lastPollPrivacyPolicy = Instant.DISTANT_PAST
            }
        }
    }

    /**
     * Holds the keep-open flow of the dialog currently shown. Only EndOfLife dialogs supply one,
     * so for other dialogs it is null.
     */
    private var currentDialogKeepOpen: MutableStateFlow<Boolean>? = null

    /**
     * Replaces the current dialog with `requestedDialog`
     *
     * To ensure the state flow will keep reporting true,
     * create the shouldKeepOpen state flow in the same scope as the request
     * and also ensure the model contains a flow based on this so it can update to false if another
     * dialog replaces it (and will stop reporting if the UI is stopped)
     */
    private fun replaceCurrentDialog(requestedDialog: UserMessageDialogModel?, shouldKeepOpen: MutableStateFlow<Boolean>? = null) {
        // An equal dialog returns early and leaves the current keep-open flow untouched.
        if (requestedDialog == currentDialog.value) {
            return // same as before; never replace with an equal dialog
        }

        // Sets the outgoing dialog's flow to false before the swap, so a UI bound to it can close.
        currentDialogKeepOpen?.update { false }

        currentDialogKeepOpen = shouldKeepOpen
        currentDialog.update { requestedDialog }
    }

    /**
     * Set for three seconds after a policy acceptance. While set, the else branch below clears the
     * dialog instead of showing What's new.
     */
    private var suppressShowingWhatsNew = false

    internal fun updateFlows() {
        val isDeprecated = endOfLifeStatus.value == EoLStatus.Deprecated
        val isNotSupported = endOfLifeStatus.value == EoLStatus.NotSupported
        val privacyPolicyUpdateHasBeenMade = privacyPolicyStorage.shouldShowUpdate

        showEndOfLifeNotificationMutable.update {
            when {
                isDeprecated && !endOfLifeStorage.deprecatedNotificationShown -> EndOfLifeNotification.Deprecated
                isNotSupported && !endOfLifeStorage.notSupportedNotificationShown -> EndOfLifeNotification.NotSupported
                else -> null
            }
        }

        showPrivacyPolicyUpdateNotificationMutable.update {
            when {
                // With no update the result is false. With an update it is true until the
                // notification is marked shown, and null afterwards.
                !privacyPolicyUpdateHasBeenMade -> false
                privacyPolicyUpdateHasBeenMade && !privacyPolicyStorage.policyUpdateNotificationShown -> true
                privacyPolicyUpdateHasBeenMade && privacyPolicyStorage.policyUpdateNotificationShown -> null
                else -> false
            }
        }

        when {
            // Dialog priority is not supported first, then a privacy policy update, then What's
            // new, then no dialog. Each early return keeps an already-showing dialog of the same
            // kind and ends updateFlows.
            isNotSupported -> {
                if (currentDialog.value is UserMessageDialogModel.EndOfLife) {
                    return
                }
                // The same flow goes into the model and becomes currentDialogKeepOpen, so a later
                // replacement can switch the model's flow to false.
                val shouldKeepOpen = MutableStateFlow(true)
                replaceCurrentDialog(
                    UserMessageDialogModel.EndOfLife(shouldKeepOpen.asCommonFlow()),
                    shouldKeepOpen,
                )
            }

            privacyPolicyUpdateHasBeenMade -> {
                if (currentDialog.value is UserMessageDialogModel.PrivacyPolicyUpdate) {
                    return
                }
                // Captured once, so the accept callback records exactly the policy this dialog
                // displayed.
                val privacyPolicy = privacyPolicyStorage.currentPolicy
                replaceCurrentDialog(
                    UserMessageDialogModel.PrivacyPolicyUpdate(privacyPolicy) {
                        privacyPolicyAccepted(privacyPolicy)
                    },
                )
            }

            else -> {
                val updates = whatsNewStorage.getUpdates()
                // For example, with two unseen updates and no suppression, What's new is shown. An
                // empty list or active suppression clears the dialog.
                if (updates.isNotEmpty() && !suppressShowingWhatsNew) {
                    if (currentDialog.value is UserMessageDialogModel.WhatsNew) {
                        return
                    }
                    replaceCurrentDialog(
                        UserMessageDialogModel.WhatsNew(updates) {
                            whatsNewUpdatesSeen()
                        },
                    )
                } else {
                    replaceCurrentDialog(null)
                }
            }
        }
    }

    private fun whatsNewUpdatesSeen() {
        // After the update is marked as seen, the call to updateFlows re-reads getUpdates and
        // picks the next dialog or none.
        whatsNewStorage.markUpdateAsSeen()
        updateFlows()
    }

    fun privacyPolicyAccepted(privacyPolicy: VersionedPrivacyPolicy) {
        debug { "privacyPolicyAccepted: $privacyPolicy" }
        privacyPolicyStorage.markUpdateAsAccepted(privacyPolicy)
        // The first updateFlows call sees suppression set, so What's new does not replace the
        // accepted policy dialog at once. After three seconds the launched coroutine clears the
        // flag and recomputes.
        suppressShowingWhatsNew = true
        updateFlows()
        ServiceLocator.scope.launch(mainDispatcher()) {
            delay(3.seconds)
            suppressShowingWhatsNew = false
            updateFlows()
        }
    }

    /**
     * Sets LAST_KNOWN_POLICY as both current and accepted, which removes any pending policy
     * update.
     */
    suspend fun debugPrivacyPolicyClear() {
        privacyPolicyStorage.setCurrentPolicyVersion(LAST_KNOWN_POLICY)
        privacyPolicyStorage.markUpdateAsAccepted(LAST_KNOWN_POLICY)

        withContext(mainDispatcher()) {
            updateFlows()
        }
    }

    suspend fun debugPrivacyPolicyIncrementCurrentPolicyVersion() {
        privacyPolicyStorage.policyUpdateNotificationShown = false
        val current = privacyPolicyStorage.currentPolicy
        // Raises only the major part, so 2.3 becomes 3.3 and storage treats it as a new version.
        val incremented = current.copy(major = current.major + 1)
        privacyPolicyStorage.setCurrentPolicyVersion(incremented)

        withContext(mainDispatcher()) {
            updateFlows()
        }
    }

    fun endOfLifeNotificationShown() {
        when (showEndOfLifeNotificationMutable.value) {
            // Called while nothing was pending, so no flag is set. The method still recomputes the
            // flows.
            null -> warn { "EoL notification shown unexpectedly" }
            EndOfLifeNotification.Deprecated -> endOfLifeStorage.deprecatedNotificationShown = true
            EndOfLifeNotification.NotSupported -> endOfLifeStorage.notSupportedNotificationShown = true
        }

        updateFlows()
    }

    val acceptedPrivacyPolicy: VersionedPrivacyPolicy?
        get() = privacyPolicyStorage.lastAcceptedPolicy

    val currentPrivacyPolicy: VersionedPrivacyPolicy
        get() = privacyPolicyStorage.currentPolicy

    fun privacyPolicyUpdatedNotificationShown() {
        // Moves the privacy notification flow from true to null. The privacy dialog stays up until
        // the policy is accepted.
        privacyPolicyStorage.policyUpdateNotificationShown = true
        updateFlows()
    }
}
