/*
 * Reads and writes the fitness tables. Each read builds a BoundQuery from SQL, binders and a row
 * mapper, and it registers listeners on the tables that SQL reads. Each write goes through write,
 * which runs the statement and then notifies that table's listeners, and asListFlow turns a query
 * into a flow that re-runs on each such notification. Timestamps are epoch milliseconds, and most
 * ranges are start-inclusive and end-exclusive.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.cash.sqldelight.db.SqlSchema
import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

data class DBDebug(val hdid: HistoryDeviceId, val timestamps_ago: Long, val steps_per_minute: Int, val stand_on: Int)

/**
 * bedtime is null unless both the hour and minute columns are set; gender and temperatureUnit stay
 * as raw ids.
 */
data class DBProfile(val timestamp: Long, val bedtime: Bedtime?, val dateOfBirthTs: Long?, val gender: Int?, val temperatureUnit: Int?)

data class GetSumCaloriesIntervaled(val calories: Double?)

/**
 * A session row as read back: event and type are decoded from their stored ids, and gps can be
 * null.
 */
data class DBSession(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val event: SessionEvent,
    val type: SessionType,
    val gps: Boolean?,
    val sessionId: Long,
)

/** The steps of an activity row: walking, running and other steps together. */
private const val STEPS = "(COALESCE(walk_steps, 0) + COALESCE(run_steps, 0) + COALESCE(other_steps, 0))"

/** The fitness records read from the watches, and the user's profile over time (Fitness.sq). */
@Suppress("ktlint")
class FitnessQueries(driver: SqlDriver) : TransacterImpl(driver) {

    /**
     * COALESCE around SUM makes an empty range give 0 instead of NULL, so the mapper's !! holds.
     * Within each row, a missing step count adds 0.
     */
    public fun getSumSteps(startTimestamp: Long, endTimestamp: Long): Query<Long> =
        BoundQuery(arrayOf("activity"), "getSumSteps", "SELECT COALESCE(SUM($STEPS), 0) FROM activity WHERE timestamp >= ? AND timestamp < ?", {
            bindLong(0, startTimestamp)
            bindLong(1, endTimestamp)
        }) { it.getLong(0)!! }

    /** The newest activity row, of any watch. */
    public fun getLastActivityData(): Query<ActivityEntry> =
        BoundQuery(arrayOf("activity"), "getLastActivityData", "SELECT $ACTIVITY_COLUMNS FROM activity ORDER BY timestamp DESC LIMIT 1", {}, ::activityRow)

    /**
     * Returns the rows in the range [start, end), oldest first.
     */
    public fun getActivityEntries(startTimestamp: Long, endTimestamp: Long): Query<ActivityEntry> =
        BoundQuery(arrayOf("activity"), "getActivityEntries", "SELECT $ACTIVITY_COLUMNS FROM activity WHERE timestamp >= ? AND timestamp < ? ORDER BY timestamp", {
            bindLong(0, startTimestamp)
            bindLong(1, endTimestamp)
        }, ::activityRow)

    /** The newest record read from one watch, of any kind. */
    public fun getLatestTimestamp(hdid: HistoryDeviceId): Query<Long> =
        BoundQuery(arrayOf("activity", "heartrate", "sleep", "session"), "getLatestTimestamp", """
            |SELECT timestamp FROM activity WHERE hdid = ? UNION ALL SELECT timestamp FROM heartrate WHERE hdid = ?
            |UNION ALL SELECT timestamp FROM sleep WHERE hdid = ? UNION ALL SELECT timestamp FROM session WHERE hdid = ? ORDER BY timestamp DESC LIMIT 1
        """.trimMargin(), { repeat(4) { bindString(it, hdid.id) } }) { it.getLong(0)!! }

    /** The average daily steps, one row per group of days that share [format] (strftime). */
    public fun getAverageSteps(startTimestamp: Long, endTimestamp: Long, format: String): Query<GetAverageSteps> =
        BoundQuery(arrayOf("activity"), "getAverageSteps", """
            |SELECT AVG(day_steps) FROM (SELECT strftime(?, timestamp / 1000, 'unixepoch', 'localtime') AS grp, SUM($STEPS) AS day_steps
            |FROM activity WHERE timestamp >= ? AND timestamp < ? GROUP BY strftime('%Y-%m-%d', timestamp / 1000, 'unixepoch', 'localtime')) GROUP BY grp
        """.trimMargin(), {
            // Binders follow the order of the ? marks, so the format comes first. The inner query
            // sums each local calendar day's steps and labels the day with format; the outer query
            // averages the daily sums for each label. For example, with '%Y-%W', a day with 4000
            // and a day with 6000 in the same week give 5000. Days without rows are left out of
            // the average.
            bindString(0, format)
            bindLong(1, startTimestamp)
            bindLong(2, endTimestamp)
        }) { GetAverageSteps(it.getDouble(0)) }

    /** The average daily steps of each month, stamped with the month's first record. */
    public fun getAvgStepsPerMonth(startTimestamp: Long, endTimestamp: Long): Query<GetAvgStepsPerMonth> =
        BoundQuery(arrayOf("activity"), "getAvgStepsPerMonth", """
            |SELECT MIN(first_ts), AVG(day_steps) FROM (SELECT MIN(timestamp) AS first_ts, strftime('%Y-%m', timestamp / 1000, 'unixepoch', 'localtime') AS month,
            |SUM($STEPS) AS day_steps FROM activity WHERE timestamp >= ? AND timestamp < ? GROUP BY strftime('%Y-%m-%d', timestamp / 1000, 'unixepoch', 'localtime'))
            |GROUP BY month ORDER BY month
        """.trimMargin(), {
            // Each local day's steps are summed and tagged with that day's first timestamp.
            // MIN(first_ts) then stamps the month with its earliest record, and the !! holds
            // because every group has rows. Months are sorted by their 'YYYY-MM' text, which is
            // chronological.
            bindLong(0, startTimestamp)
            bindLong(1, endTimestamp)
        }) { GetAvgStepsPerMonth(it.getLong(0)!!, it.getDouble(1)) }

    /**
     * No COALESCE here, so an empty range, or one where every energy_expenditure is NULL, yields
     * NULL and a null calories value.
     */
    public fun getSumCaloriesIntervaled(startTimestamp: Long, endTimestamp: Long): Query<GetSumCaloriesIntervaled> =
        BoundQuery(arrayOf("activity"), "getSumCaloriesIntervaled", "SELECT SUM(energy_expenditure) AS calories FROM activity WHERE timestamp >= ? AND timestamp < ?", {
            bindLong(0, startTimestamp)
            bindLong(1, endTimestamp)
        }) { GetSumCaloriesIntervaled(it.getDouble(0)) }

    public fun getHeartrateEntries(startTimestamp: Long, endTimestamp: Long): Query<HeartrateEntry> =
        BoundQuery(arrayOf("heartrate"), "getHeartrateEntries", "SELECT hdid, timestamp, mean, variance, min, max FROM heartrate WHERE timestamp >= ? AND timestamp < ? ORDER BY timestamp", {
            bindLong(0, startTimestamp)
            bindLong(1, endTimestamp)
        }) {
            // min and max are nullable columns and map to null Ints; mean and variance are NOT
            // NULL, so their !! holds.
            HeartrateEntry(HistoryDeviceId(it.getString(0)!!), it.getLong(1)!!, it.getLong(2)!!.toInt(), it.getLong(3)!!.toInt(), it.getLong(4)?.toInt(), it.getLong(5)?.toInt())
        }

    public fun getSleepEntries(startTimestamp: Long, endTimestamp: Long): Query<SleepEntry> =
        BoundQuery(arrayOf("sleep"), "getSleepEntries", "SELECT hdid, timestamp, type FROM sleep WHERE timestamp >= ? AND timestamp < ? ORDER BY timestamp", {
            bindLong(0, startTimestamp)
            // parse's result is forced with !!, so a stored id for which parse returns null makes
            // the row read throw.
            bindLong(1, endTimestamp)
        }) { SleepEntry(HistoryDeviceId(it.getString(0)!!), it.getLong(1)!!, com.ixlanor.watch.workout.SleepType.parse(it.getLong(2)!!.toInt())!!) }

    /** The nights that start in the period, both ends included. */
    public fun getSleepHistoryDataEndInclusiveEntries(period: TimePeriod): Query<SleepHistoryEntry> =
        BoundQuery(arrayOf("sleep_history"), "getSleepHistoryDataEndInclusiveEntries", """
            |SELECT hdid, timestamp, end, light_sleep_ms, deep_sleep_ms FROM sleep_history WHERE timestamp >= ? AND timestamp <= ? ORDER BY timestamp
        """.trimMargin(), {
            // Both ends are inclusive here (<=), unlike the other range queries, so a night that
            // starts exactly at endTs is included.
            bindLong(0, period.startTs)
            bindLong(1, period.endTs)
        }) { SleepHistoryEntry(HistoryDeviceId(it.getString(0)!!), it.getLong(1)!!, it.getLong(2)!!, it.getLong(3)!!, it.getLong(4)!!) }

    /** The profile in force at [timestamp]: the newest one set before it. */
    public fun getProfile(timestamp: Long): Query<DBProfile> =
        BoundQuery(arrayOf("profile"), "getProfile", """
            |SELECT timestamp, bedtime_hour, bedtime_minute, date_of_birth, gender, temperature_unit FROM profile WHERE timestamp <= ? ORDER BY timestamp DESC LIMIT 1
        """.trimMargin(), { bindLong(0, timestamp) }) {
            // Hour and minute are read as nullable; a Bedtime is built only when both are present,
            // so a row with just one of them gives null.
            val hour = it.getLong(1)
            val minute = it.getLong(2)
            // Only timestamp is forced with !!; it is the table's NOT NULL primary key.
            DBProfile(it.getLong(0)!!, if (hour != null && minute != null) Bedtime(hour.toInt(), minute.toInt()) else null, it.getLong(3), it.getLong(4)?.toInt(), it.getLong(5)?.toInt())
        }

    public fun getSessions(startTimestamp: Long, endTimestamp: Long): Query<DBSession> =
        BoundQuery(arrayOf("session"), "getSessions", "SELECT hdid, timestamp, event, type, gps, session_id FROM session WHERE timestamp >= ? AND timestamp < ? ORDER BY timestamp", {
            bindLong(0, startTimestamp)
            bindLong(1, endTimestamp)
        }) {
            // event and type are decoded with fromId; gps, an INTEGER column, reads as a nullable
            // Boolean.
            DBSession(HistoryDeviceId(it.getString(0)!!), it.getLong(1)!!, SessionEvent.fromId(it.getLong(2)!!.toInt()), SessionType.fromId(it.getLong(3)?.toInt()), it.getBoolean(4), it.getLong(5)!!)
        }

    /**
     * A null field is bound as NULL, so readers see null rather than 0. The count passed to write,
     * 10, matches the number of ? marks.
     */
    public fun insertActivity(entry: ActivityEntry) {
        write("activity", """
            |INSERT INTO activity (hdid, timestamp, activity_class, walk_steps, run_steps, other_steps, cadence, speed, distance, energy_expenditure)
            |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 10) {
            bindString(0, entry.historyDeviceId.id)
            bindLong(1, entry.timestamp)
            bindLong(2, entry.activityClass?.toLong())
            bindLong(3, entry.walkSteps?.toLong())
            bindLong(4, entry.runSteps?.toLong())
            bindLong(5, entry.otherSteps?.toLong())
            bindLong(6, entry.cadence?.toLong())
            // speed is stored as REAL: it is widened to Double here and narrowed back to Float in
            // activityRow.
            bindDouble(7, entry.speed?.toDouble())
            bindLong(8, entry.distance?.toLong())
            bindLong(9, entry.energyExpenditure?.toLong())
        }
    }

    public fun insertHeartrate(entry: HeartrateEntry) {
        write("heartrate", "INSERT INTO heartrate (hdid, timestamp, mean, variance, min, max) VALUES (?, ?, ?, ?, ?, ?)", 6) {
            bindString(0, entry.historyDeviceId.id)
            bindLong(1, entry.timestamp)
            bindLong(2, entry.mean.toLong())
            bindLong(3, entry.variance.toLong())
            bindLong(4, entry.min?.toLong())
            bindLong(5, entry.max?.toLong())
        }
    }

    public fun insertSleep(entry: SleepEntry) {
        write("sleep", "INSERT INTO sleep (hdid, timestamp, type) VALUES (?, ?, ?)", 3) {
            bindString(0, entry.historyDeviceId.id)
            bindLong(1, entry.timestamp)
            bindLong(2, entry.type.id.toLong())
        }
    }

    /** A night replaces the one stored with the same start. */
    public fun insertSleepHistory(entry: SleepHistoryEntry) {
        // sleep_history's primary key is timestamp alone, so a night with the same start replaces
        // the stored row whatever its hdid.
        write("sleep_history", "INSERT OR REPLACE INTO sleep_history (hdid, timestamp, end, light_sleep_ms, deep_sleep_ms) VALUES (?, ?, ?, ?, ?)", 5) {
            bindString(0, entry.historyDeviceId.id)
            bindLong(1, entry.timestamp)
            bindLong(2, entry.end)
            bindLong(3, entry.lightSleepMs)
            bindLong(4, entry.deepSleepMs)
        }
    }

    public fun insertSession(entry: SessionEntry) {
        write("session", "INSERT INTO session (hdid, timestamp, event, type, gps, session_id) VALUES (?, ?, ?, ?, ?, ?)", 6) {
            bindString(0, entry.historyDeviceId.id)
            bindLong(1, entry.timestamp)
            bindLong(2, entry.event.id.toLong())
            bindLong(3, entry.type.id.toLong())
            bindBoolean(4, entry.gps)
            bindLong(5, entry.sessionId)
        }
    }

    public fun deleteSession(sessionId: Long) {
        // Removes every row with this session_id, so all events inserted with one sessionId are
        // deleted together.
        write("session", "DELETE FROM session WHERE session_id = ?", 1) { bindLong(0, sessionId) }
    }

    /**
     * timestamp is the primary key, so a second insert at the same time replaces that row. A null
     * bedtime leaves both hour and minute NULL.
     */
    public fun insertProfile(timestamp: Long, bedtime: Bedtime?, dateOfBirthTs: Long?, gender: Int?, temperatureUnit: Int?) {
        write("profile", "INSERT OR REPLACE INTO profile (timestamp, bedtime_hour, bedtime_minute, date_of_birth, gender, temperature_unit) VALUES (?, ?, ?, ?, ?, ?)", 6) {
            bindLong(0, timestamp)
            bindLong(1, bedtime?.hour?.toLong())
            bindLong(2, bedtime?.minute?.toLong())
            bindLong(3, dateOfBirthTs)
            bindLong(4, gender?.toLong())
            bindLong(5, temperatureUnit?.toLong())
        }
    }

    /**
     * Runs the statement, then calls notifyQueries with the table name. The listeners that
     * BoundQuery registered on that table fire, and asListFlow re-runs its query. parameters must
     * equal the number of ? marks.
     */
    private fun write(table: String, sql: String, parameters: Int, binders: SqlPreparedStatement.() -> Unit) {
        driver.execute(null, sql, parameters, binders)
        notifyQueries(sql.hashCode()) { emitter -> emitter.invoke(table) }
    }

    /**
     * Reads by column index in ACTIVITY_COLUMNS order; both activity queries select those columns,
     * so the indexes line up.
     */
    private fun activityRow(cursor: SqlCursor) = ActivityEntry(
        HistoryDeviceId(cursor.getString(0)!!),
        cursor.getLong(1)!!,
        cursor.getLong(2)?.toInt(),
        cursor.getLong(3)?.toInt(),
        cursor.getLong(4)?.toInt(),
        cursor.getLong(5)?.toInt(),
        cursor.getLong(6)?.toInt(),
        cursor.getDouble(7)?.toFloat(),
        cursor.getLong(8)?.toInt(),
        cursor.getLong(9)?.toInt(),
    )

    /** A query with bound values; it re-runs when one of its tables changes. */
    private inner class BoundQuery<out T : Any>(
        private val tables: Array<String>,
        private val label: String,
        private val sql: String,
        private val binders: SqlPreparedStatement.() -> Unit,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        // Listens on every table the SQL reads, for example the four tables of getLatestTimestamp,
        // so a write to any of them re-runs the query.
        override fun addListener(listener: Query.Listener) {
            driver.addListener(*tables, listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener(*tables, listener = listener)
        }

        // The parameter count is taken as the number of '?' characters in the SQL text, so it must
        // match the indexes the binders use.
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(null, sql, mapper, sql.count { it == '?' }, binders)

        override fun toString(): String = "Fitness.sq:$label"
    }

    private companion object {
        /**
         * The order must stay the one activityRow reads by index.
         */
        const val ACTIVITY_COLUMNS = "hdid, timestamp, activity_class, walk_steps, run_steps, other_steps, cadence, speed, distance, energy_expenditure"
    }

    /** The tables of Fitness.sq. */
    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        /**
         * Version 1; migrate does nothing, so the tables come only from create.
         */
        override val version: Long = 1

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // Each statement runs with no parameters, and trimMargin strips the | margins of the
            // multi-line ones. Only activity gets a timestamp index; sleep_history and profile use
            // timestamp as their primary key.
            listOf(
                """CREATE TABLE activity (hdid TEXT NOT NULL, timestamp INTEGER NOT NULL, activity_class INTEGER, walk_steps INTEGER, run_steps INTEGER,
                    |other_steps INTEGER, cadence INTEGER, speed REAL, distance INTEGER, energy_expenditure INTEGER)""",
                "CREATE INDEX activity_timestamp ON activity (timestamp)",
                "CREATE TABLE heartrate (hdid TEXT NOT NULL, timestamp INTEGER NOT NULL, mean INTEGER NOT NULL, variance INTEGER NOT NULL, min INTEGER, max INTEGER)",
                "CREATE TABLE sleep (hdid TEXT NOT NULL, timestamp INTEGER NOT NULL, type INTEGER NOT NULL)",
                """CREATE TABLE sleep_history (hdid TEXT NOT NULL, timestamp INTEGER NOT NULL PRIMARY KEY, end INTEGER NOT NULL, light_sleep_ms INTEGER NOT NULL,
                    |deep_sleep_ms INTEGER NOT NULL)""",
                "CREATE TABLE session (hdid TEXT NOT NULL, timestamp INTEGER NOT NULL, event INTEGER NOT NULL, type INTEGER NOT NULL, gps INTEGER, session_id INTEGER NOT NULL)",
                """CREATE TABLE profile (timestamp INTEGER NOT NULL PRIMARY KEY, bedtime_hour INTEGER, bedtime_minute INTEGER, date_of_birth INTEGER, gender INTEGER,
                    |temperature_unit INTEGER)""",
            ).forEach { driver.execute(null, it.trimMargin(), 0) }
            return QueryResult.Unit
        }

        override fun migrate(driver: SqlDriver, oldVersion: Long, newVersion: Long, vararg callbacks: AfterVersion): QueryResult.Value<Unit> = QueryResult.Unit
    }
}

/** The query's results now and after each change to its tables. */
fun <T : Any> Query<T>.asListFlow(): Flow<List<T>> = callbackFlow {
    // trySend does not suspend, so it can run inside the driver's callback. If the flow's buffer
    // is full, that emission is dropped.
    val listener = Query.Listener { trySend(executeAsList()) }
    addListener(listener)
    // Sends the current result after the listener is added, so a change made between the two is
    // not missed.
    send(executeAsList())
    // Removes the listener when collection stops, so the driver no longer calls into this flow.
    awaitClose { removeListener(listener) }
}
