/*
 * Seeds a new database: after the schema creates its tables, a fixed set of configurationItems
 * rows is inserted in one transaction.
 */
package com.ixlanor.watch.model

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.transaction

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import kotlin.Unit

internal class NotificationItemsDriverCallback(
    schema: SqlSchema<QueryResult.Value<Unit>>,
    versions: Array<AfterVersion>,
) : AndroidSqliteDriver.Callback(schema, *versions) {
    /**
     * Android calls onCreate only when the database file is first created, so these rows are not
     * inserted again on upgrade.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        // The schema must create the tables first, or the inserts below would find no
        // configurationItems table.
        super.onCreate(db)

        // The transaction makes all rows commit together or none at all.
        db.transaction {
            // Each Triple is (type, subType, group); for example (8, 2, -1) becomes a row with
            // type 8, subType 2 and group -1, and CONFLICT_REPLACE overwrites any conflicting row.
            listOf(
                Triple(first = 0, second = 1, third = -1),
                Triple(first = 1, second = 0, third = -1),
                Triple(first = 3, second = 1, third = -1),
                Triple(first = 5, second = 1, third = -1),
                Triple(first = 6, second = 1, third = -1),
                Triple(first = 7, second = 1, third = -1),
                Triple(first = 8, second = 2, third = -1),
                Triple(first = 9, second = 1, third = -1),
                Triple(first = 10, second = 1, third = -1),
                Triple(first = 11, second = 1, third = -1),
                Triple(first = 12, second = 1, third = -1),
            ).forEach { (type, subType, group) ->
                insert(
                    table = "configurationItems",
                    conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE,
                    values = ContentValues().apply {
                        put("type", type)
                        put("subType", subType)
                        putNull("externalId")
                        // "group" is an SQL keyword, so the column name is quoted.
                        put("\"group\"", group)
                        put("groupPriority", -1)
                    },
                )
            }
        }
    }
}
