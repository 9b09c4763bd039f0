/*
 * Calls a single argument-free WatchManager helper and returns its result unchanged.
 */
package com.ixlanor.watch

public class WatchManagerExternalSyntheticLambda4 : Function0<Any?> {

    override fun invoke(): Any? {
        return WatchManager.`$r8$lambda$cA25tOKJzO3toRgbYAuEa5jjHJM`()
    }
}
