package com.ixlanor.secondo.utils

import android.content.Context
import android.view.View
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun Context.toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

/** Runs [action] on a click, with the view disabled until it ends, so that it runs once at a time. */
fun View.onClickDisableDuringRun(scope: CoroutineScope, action: suspend () -> Unit) = setOnClickListener {
    isEnabled = false
    scope.launch {
        try {
            action()
        } finally {
            isEnabled = true
        }
    }
}
