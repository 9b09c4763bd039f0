package com.ixlanor.draganddrop.provider.model

/** Told when an item of a group is tapped. */
interface ClickListener {
    fun onItemClicked(group: Int, item: Any)
}
