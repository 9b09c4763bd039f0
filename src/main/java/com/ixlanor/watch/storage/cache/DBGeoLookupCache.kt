/*
 * Defines a cache row holding a string value under a string id with access and update times, plus
 * the adapters that store those times as Long columns.
 */
package com.ixlanor.watch.storage.cache

import app.cash.sqldelight.ColumnAdapter
import kotlinx.datetime.Instant

data class DBGeoLookupCache(
    val id: String,
    val cached_value: String,
    val last_access_ts: Instant,
    val last_update_ts: Instant,
) {
    class Adapter(
        val last_access_tsAdapter: ColumnAdapter<Instant, Long>,
        val last_update_tsAdapter: ColumnAdapter<Instant, Long>,
    )
}
