/*
 * Stores a Modifier, a list and two ints so SpotList can be called later as a two-argument
 * function. invoke casts the Composer and Int it receives and appends them after the stored
 * values.
 */
package com.ixlanor.secondo.screens.workout.detail

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

private class ModifierListLambda(
    private val changed: Int,
    private val defaults: Int,
    private val modifier: Modifier,
    private val list: List<*>,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val intValue = p2 as Int

        return SpotList(
            this.modifier,
            this.list,
            this.changed,
            this.defaults,
            composer,
            intValue
        )
    }
}
