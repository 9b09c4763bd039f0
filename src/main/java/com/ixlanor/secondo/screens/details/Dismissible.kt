package com.ixlanor.secondo.screens.details

/** A screen that animates away before it is popped; it calls the listener when done. */
interface Dismissible {
    fun dismiss(listener: OnDismissedListener)
}

fun interface OnDismissedListener {
    fun onDismissed()
}
