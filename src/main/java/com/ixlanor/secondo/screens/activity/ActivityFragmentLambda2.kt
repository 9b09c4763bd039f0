/*
 * No-argument function object passing its captured Int state and callback to
 * updateActivityFunctionState, returning its result.
 */
package com.ixlanor.secondo.screens.activity

import androidx.compose.runtime.MutableState

internal class ActivityFragmentLambda2(private val function: Function0<Unit>, private val state: MutableState<Int>) : () -> Any? {
    override fun invoke(): Any? {
        return updateActivityFunctionState(state, function)
    }
}
