/*
 * File row with directory, name, hash and size; pathHash may be null, and sizeAdapter stores the
 * Int size as a Long.
 */
package com.ixlanor.watch.sync

import app.cash.sqldelight.ColumnAdapter

data class DBFile (
    val id: Long,
    val directory: String,
    val name: String,
    val hash: String,
    val size: Int,
    val pathHash: String?
) {
    class Adapter(val sizeAdapter: ColumnAdapter<Int, Long>)
}
