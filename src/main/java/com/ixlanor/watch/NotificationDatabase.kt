/*
 * Holds the database of important contacts and apps used to filter notifications. Its query
 * classes share the one driver passed in. The hand-written schema creates both tables at version
 * 1.
 */
package com.ixlanor.watch

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.ixlanor.watch.model.notification.ContactQueries
import com.ixlanor.watch.model.notification.ImportantAppQueries

/** The notification filter database: the important contacts (users) and the important apps. */
class NotificationDatabase(driver: SqlDriver) : TransacterImpl(driver) {
    /**
     * Both query objects run on the same driver as this transacter, so one transaction can cover
     * them both.
     */
    val contactQueries = ContactQueries(driver)
    val importantAppQueries = ImportantAppQueries(driver)

    companion object {
        val Schema: SqlSchema<QueryResult.Value<Unit>> = object : SqlSchema<QueryResult.Value<Unit>> {
            override val version: Long = 1

            // Makes the tables of a new database. users is keyed by the contact uri and has one
            // NOT NULL integer flag each for calls, messages and email. important_apps is keyed by
            // package name.
            override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
                driver.execute(null, """
                |CREATE TABLE users (
                |  uri TEXT NOT NULL PRIMARY KEY,
                |  name TEXT,
                |  phoneNumber TEXT,
                |  email TEXT,
                |  filterCalls INTEGER NOT NULL,
                |  filterMessages INTEGER NOT NULL,
                |  filterEmail INTEGER NOT NULL
                |)
                """.trimMargin(), 0)
                driver.execute(null, """
                |CREATE TABLE important_apps (
                |  package TEXT NOT NULL PRIMARY KEY,
                |  app_name TEXT
                |)
                """.trimMargin(), 0)
                return QueryResult.Unit
            }

            // Version 1 is the only version here, so migration has nothing to change and returns
            // at once.
            override fun migrate(driver: SqlDriver, oldVersion: Long, newVersion: Long, vararg callbacks: AfterVersion) = QueryResult.Unit
        }
    }
}
