package com.ixlanor.watch.debug

/** A build-info map as text: the header, then one "key: value" line per entry. */
fun Map<String, String>.formatDeviceInfo(header: String): String = buildString {
    appendLine(header)
    this@formatDeviceInfo.forEach { (key, value) -> appendLine("$key: $value") }
}
