/*
 * Captures a Context, a CoroutineScope and a one-argument function. When called with a
 * BottomDialog and a LayoutInflater, it passes all five to bindDialogContent and returns the
 * result.
 */
package com.ixlanor.secondo.screens.workout.detail

import android.content.Context
import android.view.LayoutInflater
import com.ixlanor.secondo.screens.BottomDialog
import kotlinx.coroutines.CoroutineScope

private class DialogInflaterLambda(
    private val context: Context,
    private val scope: CoroutineScope,
    private val function: (Any?) -> Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The dialog must come first and the inflater second, because swapped arguments fail these
        // casts.
        val dialog = p1 as BottomDialog
        val inflater = p2 as LayoutInflater
        return bindDialogContent(
            context = context,
            scope = scope,
            function = function,
            dialog = dialog,
            inflater = inflater,
        )
    }
}
