package com.ixlanor.secondo.screens.settings.health

import kotlinx.coroutines.CoroutineScope

// Forwards to the screen's lambda body with the captured values and the given index.
class HealthSettingsLambda2(
    @JvmField val scope: CoroutineScope,
    @JvmField val callback: Function1<*, *>,
    @JvmField val action: Function2<*, *, *>,
) : Function1<Int, Any?> {

    override fun invoke(value: Int): Any? {
        // The Int comes from each caller; scope, callback and action stay fixed across calls.
        return invokeHealthSettingsLambda2(scope, callback, action, value)
    }
}
