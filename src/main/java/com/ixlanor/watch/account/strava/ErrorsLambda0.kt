/*
 * Selects by classId: 0 passes the captured String to ErrorsKt, and any other id builds a
 * polling-failure message for the captured Connection.
 */
package com.ixlanor.watch.account.strava

import okhttp3.Connection

class ErrorsLambda0(val classId: Int, val captured: Any) : Function0<Any> {
    override fun invoke(): Any = when (classId) {
        0 -> ErrorsKt.`$r8$lambda$7OnMPnXZrKnqsE5h65LeS3js090`(captured as String)
        else -> "Failed to poll ${captured as Connection}. Ending polling loop. Connection may be unstable now."
    }
}
