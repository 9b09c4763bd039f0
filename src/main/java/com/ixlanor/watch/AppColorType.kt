/*
 * Names the app's chart colours, each with a string key.
 */
package com.ixlanor.watch

enum class AppColorType(val key: String) {
    Highlight("highlight"),
    Walk("walk"),
    Stand("stand"),
    Exercise("exercise"),
}
