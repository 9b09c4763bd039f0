/*
 * No-argument function object whose kind selects the target: 0 sends the captured function to
 * invokeActivityAction, and any other value sends it to handleAppAction as an AppAction.
 */
package com.ixlanor.secondo.screens.activity

import com.ixlanor.secondo.behaviour.call.CallsWatchAppAndroid
import com.ixlanor.watch.device.AppAction

internal class ActivityFragmentLambda5(private val kind: Int, private val captured: Any) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> invokeActivityAction(captured as Function0<*>)
            else -> CallsWatchAppAndroid.handleAppAction(captured as AppAction)
        }
    }
}
