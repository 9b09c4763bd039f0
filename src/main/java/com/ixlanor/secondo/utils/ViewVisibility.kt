/*
 * Shorthands that set a view's visibility; gone also gives up its layout space.
 */
package com.ixlanor.secondo.utils

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}
