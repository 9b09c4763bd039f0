/*
 * Runs SQLDelight reads and writes on the important_apps table, turning each row's package and
 * app_name columns into caller-built objects or Important_apps rows. Read methods return Query
 * objects that run through the shared driver when results are asked for. The two filtered reads
 * use inner query classes that bind their arguments on each run. Writes go straight to the driver
 * and then notify listeners on important_apps, so live queries from this class reload.
 */
package com.ixlanor.watch.model.notification

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

@Suppress("EnumEntryName", "ktlint", "ArrayInDataClass")
class ImportantAppQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * The package column is read with !!, so a NULL there throws, while app_name may be null. The
     * table key list lets listeners reload this query after writes.
     */
    public fun <T : Any> selectAllImportantApps(mapper: (package_: String, app_name: String?) -> T): Query<T> = Query(-1554510241, arrayOf("important_apps"), driver, "ImportantApp.sq", "selectAllImportantApps", "SELECT important_apps.package, important_apps.app_name FROM important_apps") { cursor ->
            mapper(
                cursor.getString(0)!!,
                cursor.getString(1)
            )
        }

    public fun selectAllImportantApps(): Query<Important_apps> = selectAllImportantApps { package_, app_name ->
        Important_apps(
            package_,
            app_name
        )
    }

    public fun <T : Any> selectImportantAppByPackageName(package_: String, mapper: (package_: String, app_name: String?) -> T): Query<T> = SelectImportantAppByPackageNameQuery(package_) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)
        )
    }

    public fun selectImportantAppByPackageName(package_: String): Query<Important_apps> = selectImportantAppByPackageName(package_) { package_, app_name ->
        Important_apps(
            package_,
            app_name
        )
    }

    /**
     * The collection is read on every run, so its size at that moment sets how many placeholders
     * the IN list gets.
     */
    public fun <T : Any> selectImportantAppsByPackageNames(package_: Collection<String>, mapper: (package_: String, app_name: String?) -> T): Query<T> = SelectImportantAppsByPackageNamesQuery(package_) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)
        )
    }

    public fun selectImportantAppsByPackageNames(package_: Collection<String>): Query<Important_apps> = selectImportantAppsByPackageNames(package_) { package_, app_name ->
        Important_apps(
            package_,
            app_name
        )
    }

    public fun insertImportantApp(package_: String, app_name: String?) {
        // INSERT OR REPLACE replaces a row that clashes on a unique column instead of failing.
        driver.execute(1986974632, """
        |INSERT OR REPLACE INTO important_apps (package, app_name)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindString(0, package_)
          // Bind positions start at zero, and a null app_name is bound as SQL NULL.
          bindString(1, app_name)
        }.also {
          // This runs after every insert, so queries listening on important_apps reload their
          // results.
          notifyQueries(1986974632) {
           emitter -> emitter.invoke("important_apps")
        } }
    }

    public fun deleteImportantApp(package_: String) {
        // Deleting a package with no matching row changes nothing, yet listeners are still
        // notified.
        driver.execute(1756216218, """DELETE FROM important_apps WHERE package = ?""", 1) {
          bindString(0, package_)
        }.also {
          notifyQueries(1756216218) { emitter ->
           emitter.invoke("important_apps")
        } }
    }

    /**
     * Listeners attach to the whole important_apps table, so a write to any package reloads this
     * query.
     */
    inner class SelectImportantAppByPackageNameQuery<out T : Any>(
        public val package_: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
          driver.addListener("important_apps", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
          driver.removeListener("important_apps", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-76154001, """
        |SELECT important_apps.package, important_apps.app_name FROM important_apps
        |WHERE package = ?
        """.trimMargin(), mapper, 1) {
          bindString(0, package_)
        }

        override fun toString(): String = "ImportantApp.sq:selectImportantAppByPackageName"
    }

    inner class SelectImportantAppsByPackageNamesQuery<out T : Any>(
        public val package_: Collection<String>,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
          driver.addListener("important_apps", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
          driver.removeListener("important_apps", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
          // For three names this gives (?, ?, ?), and the parameter count passed below matches it.
          val package_Indexes = createArguments(count = package_.size)
          // The identifier is null because the SQL text changes with the collection size.
          return driver.executeQuery(null, """
          |SELECT important_apps.package, important_apps.app_name FROM important_apps
          |WHERE package IN $package_Indexes
          """.trimMargin(), mapper, package_.size) {
              // Elements bind in iteration order to positions 0 through size - 1, one per
              // placeholder.
              package_.forEachIndexed { index, package__ ->
                    bindString(index, package__)
                  }
          }
        }

        override fun toString(): String = "ImportantApp.sq:selectImportantAppsByPackageNames"
    }
}
