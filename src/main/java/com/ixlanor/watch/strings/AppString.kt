package com.ixlanor.watch.strings

import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import java.util.Locale

/** The language map for the current locale's language; English when the app has no such map. */
private fun currentStrings(): Map<Key, String> = when (Locale.getDefault().language) {
    "bg" -> bg
    "cs" -> cs
    "da" -> da
    "de" -> de
    "es" -> es
    "fr" -> fr
    "hu" -> hu
    "it" -> it
    "ja" -> ja
    "pl" -> pl
    "pt" -> pt
    "ru" -> ru
    "sk" -> sk
    "sv" -> sv
    "zh" -> zh
    else -> en
}

/**
 * The text for key in the current language. Each "{?}" takes the next of args in order, and
 * "{brand}" takes the app's name.
 */
fun getAppString(key: Key, vararg args: String): String {
    var text = currentStrings()[key] ?: en.getValue(key)
    for (arg in args) {
        val index = text.indexOf("{?}")
        if (index < 0) break
        text = text.replaceRange(index, index + 3, arg)
    }
    if (text.contains("{brand}")) {
        text = text.replace("{brand}", KronabyApplication.getContext().getString(R.string.app_name))
    }
    return text
}

fun Key.getAppString(): String = getAppString(this)
