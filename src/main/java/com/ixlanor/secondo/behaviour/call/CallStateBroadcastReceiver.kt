/*
 * Turns phone-state broadcasts into calls on the CallStateReceiver from ProviderFactory. The idle,
 * off-hook and ringing extras are mapped to the matching TelephonyManager call states and sent
 * with the reported number. On Android S and later it does nothing while a companion device is
 * associated, so that CallService alone reports calls then.
 */
package com.ixlanor.secondo.behaviour.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.TelephonyManager
import com.ixlanor.logger.verbose
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.utils.CompanionDeviceUtils

class CallStateBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (CompanionDeviceUtils.hasAssociatedDevice(context)) {
                // If companion pairing in use, rely on CallService
                return
            }
        }
        if (intent.action == TelephonyManager.ACTION_PHONE_STATE_CHANGED) {
            // Broadcasts without the incoming-number extra are ignored even if they carry a state;
            // an extra that is present but null becomes an empty string.
            if (intent.hasExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)) {
                val event = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER) ?: ""
                verbose { "Phone state intent: ${intent.extras}" }
                // Any other state value sends nothing, and unlike CallService no Call object is
                // passed to the receiver.
                when (intent.extras?.get(TelephonyManager.EXTRA_STATE)) {
                    TelephonyManager.EXTRA_STATE_IDLE -> {
                        ProviderFactory.getCallStateReceiver().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, event)
                    }
                    TelephonyManager.EXTRA_STATE_OFFHOOK -> {
                        ProviderFactory.getCallStateReceiver().onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, event)
                    }
                    TelephonyManager.EXTRA_STATE_RINGING -> {
                        ProviderFactory.getCallStateReceiver().onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, event)
                    }
                }
            }
        }
    }
}
