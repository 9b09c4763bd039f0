/*
 * Query result holding one nullable Int column named SUM.
 */
package com.ixlanor.watch.sync

data class GetStorageUsedInRam (
    val SUM: Int?
)
