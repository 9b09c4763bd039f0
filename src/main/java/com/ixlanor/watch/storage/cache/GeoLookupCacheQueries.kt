/*
 * Keeps a cache of string values keyed by id in the DBGeoLookupCache table, with a bounded number
 * of rows, through the SQLDelight driver. Instants are turned into Long columns and back by the
 * adapters passed in at construction. Writes go through upsertEntryAndTrimCache, which stores a
 * row and trims old ones in one transaction. Reads that count as a use go through
 * lookupAndUpdateAccess, which updates the access time first. Any change made by deleteAll or the
 * upsert is reported to listeners on the table name, so live getAll queries run again.
 */
package com.ixlanor.watch.storage.cache

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import kotlinx.datetime.Instant

class GeoLookupCacheQueries(
    driver: SqlDriver,
    private val DBGeoLookupCacheAdapter: DBGeoLookupCache.Adapter,
) : TransacterImpl(driver) {
    /**
     * Removes every row, then notifies listeners on DBGeoLookupCache so that queries observing the
     * table reload.
     */
    public fun deleteAll() {
        driver.execute(-118299169, """DELETE FROM DBGeoLookupCache""", 0)
        notifyQueries(-118299169) { emit ->
            emit("DBGeoLookupCache")
        }
    }

    /**
     * Rows come back ordered by id, and each timestamp column is decoded with its adapter before
     * the mapper sees it.
     */
    public fun <T : Any> getAll(mapper: (
        id: String,
        cached_value: String,
        last_access_ts: Instant,
        last_update_ts: Instant,
    ) -> T): Query<T> = Query(169561378, arrayOf("DBGeoLookupCache"), driver, "GeoLookupCache.sq", "getAll", """
    |SELECT DBGeoLookupCache.id, DBGeoLookupCache.cached_value, DBGeoLookupCache.last_access_ts, DBGeoLookupCache.last_update_ts FROM DBGeoLookupCache ORDER BY id
    """.trimMargin()) { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        DBGeoLookupCacheAdapter.last_access_tsAdapter.decode(cursor.getLong(2)!!),
        DBGeoLookupCacheAdapter.last_update_tsAdapter.decode(cursor.getLong(3)!!)
      )
    }

    public fun getAll(): Query<DBGeoLookupCache> = getAll { id, cached_value, last_access_ts, last_update_ts ->
      DBGeoLookupCache(
        id,
        cached_value,
        last_access_ts,
        last_update_ts
      )
    }

    /**
     * If no row has this id, the update changes nothing and the select returns no rows.
     */
    public fun <T : Any> lookupAndUpdateAccess(
        now: Instant,
        id: String,
        mapper: (cached_value: String, last_update_ts: Instant) -> T,
    ): ExecutableQuery<T> = LookupAndUpdateAccessQuery(now, id) { cursor ->
      mapper(
        cursor.getString(0)!!,
        DBGeoLookupCacheAdapter.last_update_tsAdapter.decode(cursor.getLong(1)!!)
      )
    }

    public fun lookupAndUpdateAccess(now: Instant, id: String): ExecutableQuery<LookupAndUpdateAccess> = lookupAndUpdateAccess(now, id) { cached_value, last_update_ts ->
      LookupAndUpdateAccess(
        cached_value,
        last_update_ts
      )
    }

    /**
     * Writes the entry with both timestamps set to now, then trims the table to roughly `limit`
     * rows by access time. Listeners are told only once, after both statements have run.
     */
    public fun upsertEntryAndTrimCache(
        id: String,
        now: Instant,
        cachedValue: String,
        limit: Long,
    ) {
      // Insert and trim run in one transaction, so no reader can see the table with more than the
      // trimmed number of rows.
      transaction {
        driver.execute(1649432870, """
            |REPLACE INTO DBGeoLookupCache(id, last_access_ts, last_update_ts, cached_value)
            |        VALUES (?, ?, ?, ?)
            """.trimMargin(), 4) {
              bindString(0, id)
              bindLong(1, DBGeoLookupCacheAdapter.last_access_tsAdapter.encode(now))
              bindLong(2, DBGeoLookupCacheAdapter.last_access_tsAdapter.encode(now))
              bindString(3, cachedValue)
            }
        // OFFSET `limit` finds the access time of the row at 0-based position `limit` in
        // newest-first order. With limit 2 and times 50, 40, 30, 20, the cutoff is 30, so 30 and
        // 20 are deleted. If there are `limit` rows or fewer, the subquery gives NULL and nothing
        // is deleted. Rows that tie with the cutoff are all removed.
        driver.execute(1649432871, """
            |DELETE FROM DBGeoLookupCache
            |    WHERE last_access_ts <= (
            |        SELECT last_access_ts FROM DBGeoLookupCache ORDER BY last_access_ts DESC LIMIT 1 OFFSET ?
            |    )
            """.trimMargin(), 1) {
              bindLong(0, limit)
            }
      }
      notifyQueries(-981522763) { emit ->
        emit("DBGeoLookupCache")
      }
    }

    /**
     * The id and time are kept so that each execute binds them again.
     */
    inner class LookupAndUpdateAccessQuery<out T : Any>(
        val now: Instant,
        val id: String,
        mapper: (SqlCursor) -> T,
    ) : ExecutableQuery<T>(mapper) {
      /**
       * Runs the access-time update before the read inside one transaction, so the row is touched
       * and read atomically.
       */
      override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = transactionWithResult {
        driver.execute(-932726396, """
            |UPDATE DBGeoLookupCache
            |        SET last_access_ts = ?
            |    WHERE id = ?
            """.trimMargin(), 2) {
              bindLong(0, DBGeoLookupCacheAdapter.last_access_tsAdapter.encode(now))
              bindString(1, id)
            }
        driver.executeQuery(-932726395, """
            |SELECT cached_value, last_update_ts FROM DBGeoLookupCache
            |    WHERE id = ?
            """.trimMargin(), mapper, 1) {
              bindString(0, id)
            }
      }

      override fun toString(): String = "GeoLookupCache.sq:lookupAndUpdateAccess"
    }
}
