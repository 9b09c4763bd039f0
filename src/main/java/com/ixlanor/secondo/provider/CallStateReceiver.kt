package com.ixlanor.secondo.provider

import android.telecom.Call
import android.telephony.TelephonyManager
import com.ixlanor.logger.debug
import com.ixlanor.secondo.app.fromPhoneNumber
import com.ixlanor.secondo.behaviour.call.getCallerName
import com.ixlanor.watch.CallData
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.device.CallState
import com.ixlanor.watch.filter.FilterSettings
import com.ixlanor.watch.filter.ImportantContact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Writes the phone's call state to the watch: ringing and off-hook with the caller's name from the contacts
 * (the number when no contact has it), idle when the call is over, for the calls that the call filter lets
 * through. The states are TelephonyManager's.
 */
class CallStateReceiver(private val watch: WatchProvider, private val scope: CoroutineScope) {
    private val tag = "CallStateReceiver"
    private val mutex = Mutex()
    private var current: CallData? = null
    private var nextCallId = 1
    private val allowedCalls = mutableMapOf<Int, Boolean>()

    fun onCallStateChanged(state: Int, number: String?, call: Call? = null) {
        val callData = when {
            state == TelephonyManager.CALL_STATE_IDLE -> current.also { current = null } ?: return
            current?.number == number.orEmpty() -> current!!
            else -> CallData(number.orEmpty(), nextCallId++, call = call).also { current = it }
        }
        if (callData.state.value == state && state != TelephonyManager.CALL_STATE_IDLE) return
        callData.state = CallState(state)
        val name = call?.getCallerName()
            ?: number?.takeIf { it.isNotEmpty() }?.let { ImportantContact.fromPhoneNumber(it)?.displayName ?: it }
            ?: ""
        debug(tag) { "Call ${callData.callId} state $state" }
        // Started at once, so the writes reach the watch in the order of the changes.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            mutex.withLock {
                val allowed = allowedCalls.getOrPut(callData.callId) { isAllowed(number) }
                if (state == TelephonyManager.CALL_STATE_IDLE) allowedCalls.remove(callData.callId)
                if (allowed) watch.io?.writeIncomingCall(callData.callId, CallState(state), name, 1)
            }
        }
    }

    /** Whether the call filter lets a call from [number] reach the watch. */
    private suspend fun isAllowed(number: String?) = when (ProviderFactory.filterSettings.calls) {
        FilterSettings.Allowed.Everyone -> true
        FilterSettings.Allowed.Nobody -> false
        FilterSettings.Allowed.ImportantContacts -> number?.takeIf { it.isNotEmpty() }?.let { ImportantContact.fromPhoneNumber(it) }
            ?.let { contact -> ProviderFactory.getAppNotificationProvider().getContacts(listOf(contact.lookupUri)).any { it.filterCalls } } == true
    }
}
