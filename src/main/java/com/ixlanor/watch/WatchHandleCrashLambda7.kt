/*
 * Exposes WatchHandleCrash2.lambda7 as a no-argument function object returning its result.
 */
package com.ixlanor.watch

class WatchHandleCrashLambda7 : Function0<Any?> {
    override fun invoke(): Any? = WatchHandleCrash2.lambda7()
}
