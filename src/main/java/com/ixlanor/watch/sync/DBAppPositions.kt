/*
 * Row pairing an app id with its position; appIdAdapter converts the Int id to a Long column.
 */
package com.ixlanor.watch.sync

import app.cash.sqldelight.ColumnAdapter

data class DBAppPositions (
    val appId: Int,
    val position: Long
) {
    class Adapter(val appIdAdapter: ColumnAdapter<Int, Long>)
}
