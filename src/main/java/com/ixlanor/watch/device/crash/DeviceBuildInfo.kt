/*
 * Carries app and bootloader firmware details as string maps whose values may be null.
 */
package com.ixlanor.watch.device.crash

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceBuildInfo(
    @SerialName("app")
    val appFirmware: Map<String, String?>,
    @SerialName("bootloader")
    val bootloaderFirmware: Map<String, String?>,
)
