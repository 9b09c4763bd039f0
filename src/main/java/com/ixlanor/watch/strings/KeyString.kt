package com.ixlanor.watch.strings

/** Text shown on the watch display. */
sealed interface KeyString

/** A literal text, shown as written in every language. */
data class Static(val text: String) : KeyString {
    /** The text as the app shows it. */
    fun app(): String = text
}

fun static_(text: String): Static = Static(text)

@JvmName("toStatic")
fun String.static_(): Static = Static(this)
