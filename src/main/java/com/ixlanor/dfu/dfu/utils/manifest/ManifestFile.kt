package com.ixlanor.dfu.dfu.utils.manifest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The manifest.json of a firmware package: its one "manifest" object. */
@Serializable
data class ManifestFile(val manifest: Manifest? = null)

/** One image of the package: its .bin file, its init packet file and the init packet's data. */
@Serializable
data class FileInfo(
    @SerialName("bin_file") val binFileName: String? = null,
    @SerialName("dat_file") val datFileName: String? = null,
    @SerialName("init_packet_data") val initPacketData: InitPacketData? = null,
)
