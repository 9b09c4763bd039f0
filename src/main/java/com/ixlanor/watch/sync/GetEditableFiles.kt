/*
 * Query result row with DBFile's fields, except that pathHash here can never be null.
 */
package com.ixlanor.watch.sync

data class GetEditableFiles (
    val id: Long,
    val directory: String,
    val name: String,
    val hash: String,
    val size: Int,
    val pathHash: String
)
