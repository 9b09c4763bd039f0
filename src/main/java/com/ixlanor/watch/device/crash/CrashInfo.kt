package com.ixlanor.watch.device.crash

import kotlinx.serialization.Serializable

/** The details of a watch crash, named by the watch's map_error definition. */
data class CrashInfo(val values: Map<String, String>)

@Serializable
data class CrashStatus(val error: String, val info: Map<String, String>?)
