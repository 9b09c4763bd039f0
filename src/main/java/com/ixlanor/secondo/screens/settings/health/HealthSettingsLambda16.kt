package com.ixlanor.secondo.screens.settings.health

import kotlinx.coroutines.CoroutineScope

// Forwards to the screen's lambda body with the captured values.
class HealthSettingsLambda16(
    @JvmField val scope: CoroutineScope,
    @JvmField val callback: Function1<*, *>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Returns whatever the body returns; nothing here inspects or converts the result.
        return invokeHealthSettingsLambda16(scope, callback)
    }
}
