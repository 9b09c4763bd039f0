/*
 * Forwards telephony call events to the CallStateReceiver from ProviderFactory, but only while a
 * companion device is associated. Each added call is kept in activeCalls and given one shared
 * Call.Callback, which maps the ringing and active states to receiver reports and the disconnected
 * state to a disconnect request. When a call is removed, its callback is unregistered and it
 * becomes lastCall, and any other call that is still active is reported off-hook again. On destroy
 * the receiver gets two idle reports, first with the last call's number and then with no number,
 * and the list is cleared.
 */
package com.ixlanor.secondo.behaviour.call

import android.telecom.Call
import android.telecom.InCallService
import android.telephony.TelephonyManager
import com.ixlanor.logger.debug
import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.secondo.provider.CallStateReceiver
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.utils.CompanionDeviceUtils

class CallService : InCallService() {

    private val tag = "CallService"
    /**
     * The receiver is fetched once per service instance and gets every state report this service
     * sends.
     */
    private val callReceiver: CallStateReceiver = ProviderFactory.getCallStateReceiver()
    /**
     * Holds calls added while a device is associated; onCallRemoved searches it for another call
     * that is still active.
     */
    private val activeCalls: MutableList<Call> = mutableListOf()
    /**
     * Overwritten by every removal and read only in onDestroy, so the final idle report names only
     * the most recently removed call.
     */
    private var lastCall: Call? = null

    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        // Without an associated device the call is neither tracked nor given the callback, so
        // nothing is reported for it.
        if (!CompanionDeviceUtils.hasAssociatedDevice(this)) {
            warn(tag) { "onCallAdded(): No associated device, unexpected behaviour" }
            return
        }

        activeCalls += call
        call.registerCallback(callback)
        // Registering the callback does not deliver the current state, so it is replayed here; a
        // call that is already ringing when added reaches the receiver as ringing at once.
        callback.onStateChanged(call, call.retrieveState())
        debug(tag) { "onCallAdded: active calls count: ${activeCalls.size}" }
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        if (!CompanionDeviceUtils.hasAssociatedDevice(this)) {
            warn(tag) { "onCallRemoved(): No associated device, unexpected behaviour" }
            return
        }

        activeCalls -= call
        call.unregisterCallback(callback)
        lastCall = call
        debug(tag) { "onCallRemoved: active calls count: ${activeCalls.size}" }

        // If another call is still active, report it as off-hook again so its caller
        // is shown when one of several concurrent calls ends
        activeCalls.find { it.retrieveState() == Call.STATE_ACTIVE }?.let {
            offHook(it, it.getPhoneNumber())
        }
    }

    override fun onCreate() {
        debug(tag) { "onCreate" }
        super.onCreate()
    }

    override fun onDestroy() {
        debug(tag) { "onDestroy" }
        if (!CompanionDeviceUtils.hasAssociatedDevice(this)) {
            warn(tag) { "onDestroy(): No associated device, unexpected behaviour" }
            return
        }

        // Idle is sent first with the last removed call and its number, then again with a null
        // number and no call.
        callReceiver.onCallStateChanged(
            TelephonyManager.CALL_STATE_IDLE,
            lastCall?.getPhoneNumber(),
            lastCall,
        )
        callReceiver.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, null)
        activeCalls.clear()
        super.onDestroy()
    }

    /**
     * One callback instance serves every tracked call; the call argument tells which one changed.
     */
    private val callback = object : Call.Callback() {

        override fun onStateChanged(call: Call, state: Int) {
            super.onStateChanged(call, state)
            val callName = call.getCallerName()
            val number = call.getPhoneNumber()
            verbose(tag) { "${getDirection(call)} $callName, state: ${call.retrieveState().name()}, call: $call" }

            // Other states, such as dialing or holding, produce no report.
            when (state) {
                Call.STATE_RINGING -> ringing(call, number)
                Call.STATE_ACTIVE -> offHook(call, number)
                Call.STATE_DISCONNECTED -> hangup(call)
            }
        }
    }

    /**
     * Reached on the disconnected state: it asks the call to disconnect and sends nothing to the
     * receiver, so this service reports idle only from onDestroy.
     */
    private fun hangup(call: Call) {
        call.disconnect()
    }

    private fun offHook(call: Call, number: String) {
        callReceiver.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, number, call)
    }

    private fun ringing(call: Call, number: String) {
        callReceiver.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, number, call)
    }
}
