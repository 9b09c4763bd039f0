package com.ixlanor.secondo.provider

import android.telecom.Call
import android.telephony.TelephonyManager
import com.ixlanor.logger.debug
import com.ixlanor.secondo.app.fromPhoneNumber
import com.ixlanor.secondo.behaviour.call.getCallerName
import com.ixlanor.watch.CallData
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.device.CallState
import com.ixlanor.watch.filter.ImportantContact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Writes the phone's call state to the watch: ringing and off-hook with the caller's name from the contacts
 * (the number when no contact has it), idle when the call is over. The states are TelephonyManager's.
 */
class CallStateReceiver(private val watch: WatchProvider, private val scope: CoroutineScope) {
    private val tag = "CallStateReceiver"
    private val mutex = Mutex()
    private var current: CallData? = null
    private var nextCallId = 1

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
            mutex.withLock { watch.io?.writeIncomingCall(callData.callId, CallState(state), name, 1) }
        }
    }
}
