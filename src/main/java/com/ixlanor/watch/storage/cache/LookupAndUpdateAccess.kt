package com.ixlanor.watch.storage.cache

import kotlinx.datetime.Instant

/** A row of [GeoLookupCacheQueries.lookupAndUpdateAccess]: the cached value and when it was last updated. */
data class LookupAndUpdateAccess(
    val cached_value: String,
    val last_update_ts: Instant,
)
