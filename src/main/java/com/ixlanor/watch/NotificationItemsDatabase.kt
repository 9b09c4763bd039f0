/*
 * Holds the database of notification configuration items. It has one query class on the given
 * driver and a version 1 schema that creates its single table.
 */
package com.ixlanor.watch

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.ixlanor.watch.model.notificationItems.ConfigurationItemQueries

/** The notification items database: the configuration items that NotificationItemsDriverCallback seeds. */
class NotificationItemsDatabase(driver: SqlDriver) : TransacterImpl(driver) {
    /**
     * Runs on the same driver as this transacter, so its statements can take part in this class's
     * transactions.
     */
    val configurationItemQueries = ConfigurationItemQueries(driver)

    companion object {
        val Schema: SqlSchema<QueryResult.Value<Unit>> = object : SqlSchema<QueryResult.Value<Unit>> {
            override val version: Long = 1

            override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
                // id autoincrements, so ids of deleted rows are not reused. "group" is quoted
                // because GROUP is an SQL keyword.
                driver.execute(null, """
                |CREATE TABLE configurationItems (
                |  id INTEGER PRIMARY KEY AUTOINCREMENT,
                |  type INTEGER NOT NULL,
                |  subType INTEGER NOT NULL,
                |  externalId TEXT,
                |  "group" INTEGER NOT NULL,
                |  groupPriority INTEGER NOT NULL
                |)
                """.trimMargin(), 0)
                return QueryResult.Unit
            }

            // With only version 1, migration does nothing.
            override fun migrate(driver: SqlDriver, oldVersion: Long, newVersion: Long, vararg callbacks: AfterVersion) = QueryResult.Unit
        }
    }
}
