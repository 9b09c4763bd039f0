/*
 * Serializable keyword whose id is set once and then joined to the text to form uniqueId.
 */
package com.ixlanor.secondo.screens.notification.magicword

import kotlinx.serialization.Serializable

@Serializable
data class KeyWord(@JvmField var keyword: String? = null, var currentId: Int = -1) {
    fun generateUniqueId(currentId: Int) {
        // -1 means unassigned, so once an id is set, later calls leave it alone.
        if (this.currentId == -1) {
            this.currentId = currentId
        }
    }

    val uniqueId: String
        get() = keyword + currentId

    override fun toString(): String {
        return "KeyWord: $keyword"
    }

}
