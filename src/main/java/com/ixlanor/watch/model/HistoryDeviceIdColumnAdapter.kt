/*
 * Adapts HistoryDeviceId to a String column, converting ids without the version prefix on write.
 */
package com.ixlanor.watch.model

import app.cash.sqldelight.ColumnAdapter

class HistoryDeviceIdColumnAdapter(
    val getHistoryDeviceId: (deviceId: String) -> HistoryDeviceId,
) : ColumnAdapter<HistoryDeviceId, String> {
    override fun decode(databaseValue: String): HistoryDeviceId = HistoryDeviceId(databaseValue)
    override fun encode(value: HistoryDeviceId): String {
        val id = value.id
        // An id starting "A-" is stored as is; any other id goes through getHistoryDeviceId first,
        // while decode converts nothing.
        return if (!id.startsWith("${HistoryDeviceId.VERSION}-")) getHistoryDeviceId(id).id else id
    }
}
