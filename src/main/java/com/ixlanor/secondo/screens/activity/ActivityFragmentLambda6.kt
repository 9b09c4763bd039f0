/*
 * No-argument function object that returns whatever activityFragmentLambda6 returns.
 */
package com.ixlanor.secondo.screens.activity

internal class ActivityFragmentLambda6 : () -> Any? {
    override fun invoke(): Any? {
        return activityFragmentLambda6()
    }
}
