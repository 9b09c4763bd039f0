/*
 * Row linking an identifier to a command and data_hash; data_hashAdapter stores the Int hash as a
 * Long.
 */
package com.ixlanor.watch.sync

import app.cash.sqldelight.ColumnAdapter

data class DBConfig (
    val identifier: String,
    val command: String,
    val data_hash: Int
) {
    class Adapter(val data_hashAdapter: ColumnAdapter<Int, Long>)
}
