/*
 * Wraps a SqlDriver with typed reads and writes for the configurationItems table. Each read
 * returns a Query that runs a SELECT of all six columns and hands each cursor row to a mapper. The
 * mapper is either supplied by the caller or one that builds ConfigurationItems. The Query
 * subclasses register listeners under the table name "configurationItems". Every write runs its
 * statement and then calls notifyQueries with that same name, so live queries re-run after
 * inserts, updates and deletes. Columns are read by position, so the SELECT column order and the
 * cursor indexes 0 to 5 must stay in step.
 */
package com.ixlanor.watch.model.notificationItems

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class ConfigurationItemQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Reads columns by index in SELECT order. Every column except externalId is forced non-null with
   * !!, so a NULL in any of them throws NullPointerException when the row is mapped.
   */
  public fun <T : Any> getConfigurationItemsByExternalId(externalId: String?, mapper: (
    id: Long,
    type: Long,
    subType: Long,
    externalId: String?,
    group: Long,
    groupPriority: Long,
  ) -> T): Query<T> = GetConfigurationItemsByExternalIdQuery(externalId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!
    )
  }

  /**
   * Uses the mapping overload with a lambda that builds a ConfigurationItems. The parameter is
   * renamed externalId_ so it does not shadow the method argument.
   */
  public fun getConfigurationItemsByExternalId(externalId: String?): Query<ConfigurationItems> = getConfigurationItemsByExternalId(externalId) { id, type, subType, externalId_, group, groupPriority ->
    ConfigurationItems(
      id,
      type,
      subType,
      externalId_,
      group,
      groupPriority
    )
  }

  /**
   * The query behind this returns rows whose group is not equal to value. See the WHERE clause in
   * GetConfigurationItemsByGroupQuery.
   */
  public fun <T : Any> getConfigurationItemsByGroup(value: String, mapper: (
    id: Long,
    type: Long,
    subType: Long,
    externalId: String?,
    group: Long,
    groupPriority: Long,
  ) -> T): Query<T> = GetConfigurationItemsByGroupQuery(value) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!
    )
  }

  public fun getConfigurationItemsByGroup(value_: String): Query<ConfigurationItems> = getConfigurationItemsByGroup(value_) { id, type, subType, externalId, group, groupPriority ->
    ConfigurationItems(
      id,
      type,
      subType,
      externalId,
      group,
      groupPriority
    )
  }

  /**
   * Returns every row whose type column equals the given type. Rows are mapped with the same
   * column order as the other reads.
   */
  public fun <T : Any> getConfigurationItemsByType(type: Long, mapper: (
    id: Long,
    type: Long,
    subType: Long,
    externalId: String?,
    group: Long,
    groupPriority: Long,
  ) -> T): Query<T> = GetConfigurationItemsByTypeQuery(type) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!
    )
  }

  public fun getConfigurationItemsByType(type: Long): Query<ConfigurationItems> = getConfigurationItemsByType(type) { id, type_, subType, externalId, group, groupPriority ->
    ConfigurationItems(
      id,
      type_,
      subType,
      externalId,
      group,
      groupPriority
    )
  }

  /**
   * Unlike the other reads, this builds a plain Query from fixed SQL with no parameters. Its
   * listener key is passed as arrayOf("configurationItems"). An empty table yields an empty
   * result.
   */
  public fun <T : Any> selectAllConfigurationItems(mapper: (
    id: Long,
    type: Long,
    subType: Long,
    externalId: String?,
    group: Long,
    groupPriority: Long,
  ) -> T): Query<T> = Query(-2030151831, arrayOf("configurationItems"), driver, "ConfigurationItem.sq", "selectAllConfigurationItems", "SELECT configurationItems.id, configurationItems.type, configurationItems.subType, configurationItems.externalId, configurationItems.\"group\", configurationItems.groupPriority FROM configurationItems") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!
    )
  }

  public fun selectAllConfigurationItems(): Query<ConfigurationItems> = selectAllConfigurationItems { id, type, subType, externalId, group, groupPriority ->
    ConfigurationItems(
      id,
      type,
      subType,
      externalId,
      group,
      groupPriority
    )
  }

  /**
   * Filters on id, so the result has at most one row when id is the table's key.
   */
  public fun <T : Any> selectConfigurationItem(id: Long, mapper: (
    id: Long,
    type: Long,
    subType: Long,
    externalId: String?,
    group: Long,
    groupPriority: Long,
  ) -> T): Query<T> = SelectConfigurationItemQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!
    )
  }

  public fun selectConfigurationItem(id: Long): Query<ConfigurationItems> = selectConfigurationItem(id) { id_, type, subType, externalId, group, groupPriority ->
    ConfigurationItems(
      id_,
      type,
      subType,
      externalId,
      group,
      groupPriority
    )
  }

  /**
   * The parameter order matches the ? order in the SQL. The id comes last because the WHERE clause
   * follows SET. No row changes if id is absent.
   */
  public fun updateConfigurationItemById(
    type: Long,
    subType: Long,
    externalId: String?,
    group: Long,
    groupPriority: Long,
    id: Long,
  ) {
    // "group" is quoted because group is an SQL keyword. trimMargin strips each line up to its '|'
    // before the statement runs. The count 6 must equal the number of ? placeholders.
    driver.execute(2137986668, """
    |UPDATE configurationItems
    |SET
    |  type = ?,
    |  subType = ?,
    |  externalId = ?,
    |  "group" = ?,
    |  groupPriority = ?
    |WHERE id = ?
    """.trimMargin(), 6) {
          bindLong(0, type)
          bindLong(1, subType)
          // bindString takes a nullable value, so a null externalId is stored as SQL NULL.
          bindString(2, externalId)
          bindLong(3, group)
          bindLong(4, groupPriority)
          bindLong(5, id)
        }
    // The notification runs after the statement, so listening queries re-read the updated rows.
    notifyQueries(2137986668) { emit ->
      emit("configurationItems")
    }
  }

  /**
   * Despite the name, this resets rows rather than setting a priority. Every row whose
   * groupPriority equals the argument gets both groupPriority and group set to -1. For example,
   * passing 3 turns rows with priority 3 into group -1 and priority -1; a second call with 3 then
   * matches nothing.
   */
  public fun updateConfigurationItemGroupPriority(groupPriority: Long) {
    driver.execute(771717097, """
    |UPDATE configurationItems
    |SET groupPriority = -1, "group" = -1
    |WHERE groupPriority = ?
    """.trimMargin(), 1) {
          bindLong(0, groupPriority)
        }
    notifyQueries(771717097) { emit ->
      emit("configurationItems")
    }
  }

  public fun insertConfigurationItem(
    type: Long,
    subType: Long,
    externalId: String?,
    group: Long,
    groupPriority: Long,
  ) {
    // The id column is not listed, so the database assigns it. With OR REPLACE, SQLite first
    // deletes any existing row that would break a uniqueness constraint, then inserts the new row.
    driver.execute(-1829754998, """
    |INSERT OR REPLACE INTO configurationItems (type, subType, externalId, "group", groupPriority)
    |VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5) {
          bindLong(0, type)
          bindLong(1, subType)
          bindString(2, externalId)
          bindLong(3, group)
          bindLong(4, groupPriority)
        }
    notifyQueries(-1829754998) { emit ->
      emit("configurationItems")
    }
  }

  /**
   * Deleting an id that does not exist changes nothing, but listeners are still notified.
   */
  public fun deleteConfigurationItem(id: Long) {
    driver.execute(601777880, """DELETE FROM configurationItems WHERE id = ?""", 1) {
          bindLong(0, id)
        }
    notifyQueries(601777880) { emit ->
      emit("configurationItems")
    }
  }

  /**
   * The SQL text depends on whether externalId is null. In SQL, "= NULL" never matches, so a null
   * argument switches the clause to IS, which matches rows whose externalId is NULL.
   */
  public inner class GetConfigurationItemsByExternalIdQuery<out T : Any>(
    public val externalId: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("configurationItems", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("configurationItems", listener = listener)
    }

    /**
     * The identifier is null here because the statement text differs between the IS and = forms.
     * That keeps a single prepared statement from being reused for both.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(null, """
    |SELECT configurationItems.id, configurationItems.type, configurationItems.subType, configurationItems.externalId, configurationItems."group", configurationItems.groupPriority FROM configurationItems
    |WHERE externalId ${ if (externalId == null) "IS" else "=" } ?
    """.trimMargin(), mapper, 1) {
          bindString(0, externalId)
        }

    override fun toString(): String = "ConfigurationItem.sq:getConfigurationItemsByExternalId"
  }

  public inner class GetConfigurationItemsByGroupQuery<out T : Any>(
    public val `value`: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("configurationItems", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("configurationItems", listener = listener)
    }

    /**
     * The != comparison returns rows whose group differs from value. value is bound as a string,
     * while the column is read back as a Long.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1359621646, """
    |SELECT configurationItems.id, configurationItems.type, configurationItems.subType, configurationItems.externalId, configurationItems."group", configurationItems.groupPriority FROM configurationItems
    |WHERE "group" != ?
    """.trimMargin(), mapper, 1) {
          bindString(0, value)
        }

    override fun toString(): String = "ConfigurationItem.sq:getConfigurationItemsByGroup"
  }

  public inner class GetConfigurationItemsByTypeQuery<out T : Any>(
    public val type: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("configurationItems", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("configurationItems", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1202673205, """
    |SELECT configurationItems.id, configurationItems.type, configurationItems.subType, configurationItems.externalId, configurationItems."group", configurationItems.groupPriority FROM configurationItems
    |WHERE type = ?
    """.trimMargin(), mapper, 1) {
          bindLong(0, type)
        }

    override fun toString(): String = "ConfigurationItem.sq:getConfigurationItemsByType"
  }

  /**
   * Like the other query classes, it listens on the whole table, so any write to
   * configurationItems triggers a re-run even when row id is untouched.
   */
  public inner class SelectConfigurationItemQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("configurationItems", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("configurationItems", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1493312423, """
    |SELECT configurationItems.id, configurationItems.type, configurationItems.subType, configurationItems.externalId, configurationItems."group", configurationItems.groupPriority FROM configurationItems
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
          bindLong(0, id)
        }

    override fun toString(): String = "ConfigurationItem.sq:selectConfigurationItem"
  }
}
