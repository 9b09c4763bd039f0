package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.db.SqlCursor

// Reads a required string column and converts it with the given adapter.
internal object FitnessColumnDecoder {
    /**
     * A NULL in the column throws NullPointerException before the adapter is called.
     */
    fun <T : Any> decodeColumn(
        cursor: SqlCursor,
        columnIndex: Int,
        adapter: ColumnAdapter<T, String>,
    ): T = adapter.decode(cursor.getString(columnIndex)!!)
}
