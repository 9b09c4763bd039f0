/*
 * No-argument function object that returns whatever activityFragmentLambda21 returns.
 */
package com.ixlanor.secondo.screens.activity

internal class ActivityFragmentLambda21 : () -> Any? {
    override fun invoke(): Any? {
        return activityFragmentLambda21()
    }
}
