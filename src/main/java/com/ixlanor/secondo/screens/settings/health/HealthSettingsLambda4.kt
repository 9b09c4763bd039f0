package com.ixlanor.secondo.screens.settings.health

import kotlinx.coroutines.CoroutineScope

// Forwards to the screen's lambda body with the captured values.
class HealthSettingsLambda4(
    @JvmField val action: Function0<*>,
    @JvmField val scope: CoroutineScope,
    @JvmField val callback: Function1<*, *>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Action is passed first here, ahead of scope, unlike the other forwarders.
        return invokeHealthSettingsLambda4(action, scope, callback)
    }
}
