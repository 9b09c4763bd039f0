package com.ixlanor.watch.device

/** Device information fields the watch reports. */
enum class DeviceInfo {
    ModelNumber,
    SerialNumber,
}
