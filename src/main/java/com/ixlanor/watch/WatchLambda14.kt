/*
 * Selects by classId among three no-argument results: Watch.lambda14, a credential-loading message
 * string, or the MutePhone lambda.
 */
package com.ixlanor.watch

import aws.sdk.kotlin.runtime.auth.credentials.ACCESS_KEY_ID
import aws.sdk.kotlin.runtime.auth.credentials.SECRET_ACCESS_KEY
import aws.sdk.kotlin.runtime.auth.credentials.SESSION_TOKEN
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart

// Dispatches to one of several lambdas, chosen by classId.
class WatchLambda14(val classId: Int) : Function0<Any?> {
    /**
     * Any classId other than 0 or 1, including negatives, falls to MutePhone.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> Watch.lambda14()
        // Rebuilds the string at each call from the three imported constants, separated by
        // slashes.
        1 -> "Attempting to load credentials from system properties $ACCESS_KEY_ID/$SECRET_ACCESS_KEY/$SESSION_TOKEN"
        else -> AnalyticsPart.TipsAndTricks.MutePhone.lambda()
    }
}
