/*
 * Returns null as the content type for every index, after first reading items[index].
 */
package com.ixlanor.secondo.screens.debugsettings

internal class ThemePickerItemType(private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
