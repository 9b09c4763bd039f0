/*
 * Wraps a device id string, serialized as the bare string.
 */
package com.ixlanor.watch.model

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class HistoryDeviceId(
    val id: String,
) {
    companion object {
        const val VERSION = "A"
    }
}
