/*
 * Exposes WatchHandleCrash2.lambda2 as a no-argument function object returning its result.
 */
package com.ixlanor.watch

class WatchHandleCrashLambda2 : Function0<Any?> {
    override fun invoke(): Any? = WatchHandleCrash2.lambda2()
}
