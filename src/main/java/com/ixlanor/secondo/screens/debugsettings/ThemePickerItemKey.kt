/*
 * Builds an item's key by passing its index and list element to key.
 */
package com.ixlanor.secondo.screens.debugsettings

internal class ThemePickerItemKey(private val key: Function2<Int, Any?, Any>, private val items: List<Any?>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
