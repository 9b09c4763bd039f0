package com.ixlanor.secondo.screens.settings.health

import kotlinx.coroutines.CoroutineScope

// Forwards to the screen's lambda body with the captured values.
class HealthSettingsLambda7(
    @JvmField val scope: CoroutineScope,
    @JvmField val callback: Function1<*, *>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Each invoke reuses the same captured scope and callback; nothing is recomputed.
        return invokeHealthSettingsLambda7(scope, callback)
    }
}
