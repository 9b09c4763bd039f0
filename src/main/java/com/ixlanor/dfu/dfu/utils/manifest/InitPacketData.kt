/*
 * Describes init packet data decoded from JSON, mapping each snake_case key onto a camelCase
 * property through @SerialName.
 */
package com.ixlanor.dfu.dfu.utils.manifest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key absent from the input decodes to null instead of
 * failing.
 */
@Serializable
data class InitPacketData(
    @SerialName("packet_version") val packetVersion: Int? = null,
    @SerialName("compression_type") val compressionType: Int? = null,
    @SerialName("application_version") val applicationVersion: Long? = null,
    @SerialName("device_revision") val deviceRevision: Int? = null,
    @SerialName("device_type") val deviceType: Int? = null,
    @SerialName("firmware_crc16") val firmwareCRC16: Int? = null,
    @SerialName("firmware_hash") val firmwareHash: String? = null,
    @SerialName("softdevice_req") val softdeviceReq: List<Int>? = null,
)
