package com.ixlanor.draganddrop.provider

/** Told when an item is dropped on a group. */
interface ItemChangedListener<T> {
    fun onItemChanged(group: Int, item: T)
}
