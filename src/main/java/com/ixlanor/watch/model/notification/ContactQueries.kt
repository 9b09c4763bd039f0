/*
 * Reads and writes the users table through SQLDelight. Reads return a Query whose rows mapUser
 * turns into Users. Each write runs one statement and then notifies the users table, so queries
 * listening to it run again. The uri lookups go through UsersQuery, which builds an IN list with
 * one placeholder per uri.
 */
package com.ixlanor.watch.model.notification

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/** The important contacts, rows of the users table (see NotificationDatabase). */
@Suppress("EnumEntryName", "ktlint", "ArrayInDataClass")
class ContactQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * Reads columns by position in the order of COLUMNS. uri and the three filter values use !!,
     * so a null in any of them throws.
     */
    private fun mapUser(cursor: SqlCursor) = Users(
        cursor.getString(0)!!,
        cursor.getString(1),
        cursor.getString(2),
        cursor.getString(3),
        cursor.getLong(4)!!,
        cursor.getLong(5)!!,
        cursor.getLong(6)!!,
    )

    public fun selectAllContacts(): Query<Users> = Query(-1211203641, arrayOf("users"), driver, "Contact.sq", "selectAllContacts", "SELECT $COLUMNS FROM users", ::mapUser)

    /**
     * Wrapping the uri in a one-element list reuses the IN query with a single placeholder.
     */
    public fun selectContactByUri(uri: String): Query<Users> = UsersQuery(uri = listOf(uri), ::mapUser)

    public fun selectContactsByUriList(uri: Collection<String>): Query<Users> = UsersQuery(uri, ::mapUser)

    public fun insertContact(uri: String, name: String?, phoneNumber: String?, email: String?, filterCalls: Long, filterMessages: Long, filterEmail: Long) {
        // With OR REPLACE, SQLite deletes a row that breaks a uniqueness constraint before
        // inserting, so the write replaces that row instead of failing.
        driver.execute(-1398612003, """
        |INSERT OR REPLACE INTO users (uri, name, phoneNumber, email, filterCalls, filterMessages, filterEmail)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(0, uri)
          bindString(1, name)
          bindString(2, phoneNumber)
          bindString(3, email)
          bindLong(4, filterCalls)
          bindLong(5, filterMessages)
          bindLong(6, filterEmail)
        }.also { notifyQueries(-1398612003) { emitter -> emitter.invoke("users") } }
    }

    public fun deleteContact(uri: String) {
        driver.execute(1468510542, """DELETE FROM users WHERE uri = ?""", 1) {
          bindString(0, uri)
        }.also { notifyQueries(1468510542) { emitter -> emitter.invoke("users") } }
    }

    /** The users whose uri is one of the given ones, one placeholder each. */
    inner class UsersQuery<out T : Any>(
        public val uri: Collection<String>,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
          // Uses the same table name the writes notify, so an insert or delete tells this query's
          // listeners to re-run it.
          driver.addListener("users", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
          driver.removeListener("users", listener = listener)
        }

        /**
         * The placeholder count and the number of bound values both come from uri.size, so they
         * match.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
          driver.executeQuery(null, "SELECT $COLUMNS FROM users WHERE uri IN ${createArguments(count = uri.size)}", mapper, uri.size) {
              uri.forEachIndexed { index, uri_ -> bindString(index, uri_) }
          }

        override fun toString(): String = "Contact.sq:selectContactsByUriList"
    }

    private companion object {
        const val COLUMNS = "users.uri, users.name, users.phoneNumber, users.email, users.filterCalls, users.filterMessages, users.filterEmail"
    }
}
