package com.ixlanor.secondo.screens

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog

/** A dialog that sits at the bottom of the screen, its view made by [contentFactory]. */
open class BottomDialog(context: Context, contentFactory: (BottomDialog) -> View) : AppCompatDialog(context) {
    init {
        setContentView(contentFactory(this))
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /** A dialog that is not dismissible closes only through its own buttons or its holder. */
    fun setDismissible(dismissible: Boolean) {
        setCancelable(dismissible)
        setCanceledOnTouchOutside(dismissible)
    }
}
