/*
 * Preference row keyed by identifier and preferenceId; value_ may be null, and preferenceIdAdapter
 * converts the Int id to a Long.
 */
package com.ixlanor.watch.sync

import app.cash.sqldelight.ColumnAdapter

data class DBPreferences (
    val identifier: String,
    val preferenceId: Int,
    val value_: String?
) {
    class Adapter(val preferenceIdAdapter: ColumnAdapter<Int, Long>)
}
