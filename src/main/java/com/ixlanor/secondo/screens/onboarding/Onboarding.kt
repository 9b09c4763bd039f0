package com.ixlanor.secondo.screens.onboarding

import android.content.Context
import androidx.core.content.edit

/**
 * The steps of a first start, in order. Each step is remembered once handled, so a second start
 * goes straight to the menu; [onStateChange] is told the step to show after each update.
 */
class Onboarding(context: Context, private val onStateChange: (State) -> Unit = {}) {
    enum class State { WEAR_WATCH, SEND_SMS_PERMISSION, DISPLAY_WATCH_TUTORIAL, FINISHED }

    private val storage = context.getSharedPreferences("onboarding", Context.MODE_PRIVATE)

    /** The first step not handled yet, or FINISHED. */
    val state: State
        get() = State.entries.first { it == State.FINISHED || !storage.getBoolean(it.name, false) }

    fun setHandled(state: State) {
        storage.edit { putBoolean(state.name, true) }
    }

    fun updateState() = onStateChange(state)
}
