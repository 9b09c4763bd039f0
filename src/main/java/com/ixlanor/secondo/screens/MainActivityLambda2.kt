/*
 * One-argument callback whose classId picks the target, and which casts both value and argument to
 * that target's parameter types.
 */
package com.ixlanor.secondo.screens

import androidx.compose.foundation.text.KeyboardActionScope

import com.ixlanor.secondo.behaviour.rememberthisspot.spots.onKeyboardAction

internal class MainActivityLambda2(
    private val classId: Int,
    private val value: Any,
) : Function1<Any, Unit> {
    override fun invoke(argument: Any) {
        when (this.classId) {
            // A type mismatch throws ClassCastException only when invoked, not when constructed.
            0 -> MainActivity.onBooleanChanged(value as MainActivity, argument as Boolean)
            else -> onKeyboardAction(value as Function1<KeyboardActionScope, Unit>, argument as KeyboardActionScope)
        }
    }
}
