/*
 * Reads Android telecom Call objects for CallService, giving the call direction, the state on
 * different SDK levels, the caller name, the phone number and a readable state name. The number
 * comes from the call handle when it is a tel: URI. The caller name falls back from the display
 * name to a contact lookup, and then to the number or the raw handle.
 */
@file:JvmName("CallServiceKt")

package com.ixlanor.secondo.behaviour.call

import android.os.Build
import android.telecom.Call
import com.ixlanor.secondo.app.fromLookupUri
import com.ixlanor.secondo.app.fromPhoneNumber
import com.ixlanor.watch.filter.ImportantContact

/**
 * Before Q the direction is not read, so the result is an empty string; it is used only in log
 * text.
 */
internal fun getDirection(call: Call) = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> when (call.details.callDirection) {
        Call.Details.DIRECTION_OUTGOING -> "->"
        else -> "<-"
    }
    else -> ""
}

/**
 * Above R the state comes from details, otherwise from the deprecated Call.state.
 */
internal fun Call.retrieveState(): Int = when {
    Build.VERSION.SDK_INT > Build.VERSION_CODES.R -> details.state
    else -> @Suppress("DEPRECATION") state
}

/**
 * An empty display name leads to the handle: a tel: handle is looked up by number and any other
 * handle by lookup URI, each falling back to the number or the handle text when no contact
 * matches; a null handle gives "".
 */
fun Call.getCallerName(): String {
    var displayName = details.callerDisplayName ?: ""
    if (displayName.isEmpty()) {
        val handle = details.handle
        return when {
            handle == null -> ""
            handle.toString().contains("tel:") -> {
                val number = getPhoneNumber()
                val contact = ImportantContact.fromPhoneNumber(number)
                displayName = contact?.displayName ?: number
                displayName
            }
            else -> {
                val contact = ImportantContact.fromLookupUri(handle)
                displayName = contact?.displayName ?: handle.toString()
                displayName
            }
        }
    }
    return displayName
}

/**
 * For example, the handle "tel:%2B4912345" gives "+4912345"; only the encoded plus is decoded, and
 * a null or non-tel handle gives "".
 */
internal fun Call.getPhoneNumber(): String {
    val handle = details.handle ?: return ""
    return if (handle.toString().contains("tel:")) {
        handle.toString().removePrefix("tel:").replace("%2B", "+")
    } else {
        ""
    }
}

/**
 * Any value not listed gives "UNKNOWN".
 */
internal fun Int.name(): String = when (this) {
    Call.STATE_NEW -> "NEW"
    Call.STATE_DIALING -> "DIALING"
    Call.STATE_RINGING -> "RINGING"
    Call.STATE_HOLDING -> "HOLDING"
    Call.STATE_ACTIVE -> "ACTIVE"
    Call.STATE_DISCONNECTED -> "DISCONNECTED"
    Call.STATE_SELECT_PHONE_ACCOUNT -> "SELECT_PHONE_ACCOUNT"
    Call.STATE_CONNECTING -> "CONNECTING"
    Call.STATE_DISCONNECTING -> "DISCONNECTING"
    Call.STATE_PULLING_CALL -> "PULLING_CALL"
    Call.STATE_AUDIO_PROCESSING -> "AUDIO_PROCESSING"
    Call.STATE_SIMULATED_RINGING -> "SIMULATED_RINGING"
    else -> "UNKNOWN"
}
