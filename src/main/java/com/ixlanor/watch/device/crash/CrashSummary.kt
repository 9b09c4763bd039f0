/*
 * Describes one crash report as a serializable record, with optional app version, crash status and
 * build info.
 */
package com.ixlanor.watch.device.crash

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Three keys differ from the property names; note that deviceItemId is read and written under
 * watch_type. The nullable fields have no defaults, so their keys must still be present.
 */
@Serializable
data class CrashSummary(
    val date: String,
    val device: String,
    val serialnumber: String,
    val watch: String,
    val sha1: String,
    val type: String,
    @SerialName("watch_type")
    val deviceItemId: String,
    @SerialName("app_version")
    val appVersion: String?,
    @SerialName("crash_status")
    val crashStatus: CrashStatus?,
    val buildInfo: DeviceBuildInfo?,
)
