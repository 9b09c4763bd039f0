package com.ixlanor.secondo.screens.settings.health

import kotlinx.coroutines.CoroutineScope

// Forwards to the screen's lambda body with the captured values.
class HealthSettingsLambda15(
    @JvmField val scope: CoroutineScope,
    @JvmField val firstCallback: Function1<*, *>,
    @JvmField val secondCallback: Function1<*, *>,
) : Function0<Any?> {

    /**
     * Callbacks pass by position; swapping firstCallback and secondCallback swaps their roles in
     * the body.
     */
    override fun invoke(): Any? {
        return invokeHealthSettingsLambda15(scope, firstCallback, secondCallback)
    }
}
