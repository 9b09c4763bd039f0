/*
 * Decodes a manifest's optional application and bootloader FileInfo entries; an absent key stays
 * null.
 */
package com.ixlanor.dfu.dfu.utils.manifest

import kotlinx.serialization.Serializable

@Serializable
data class Manifest(
    val application: FileInfo? = null,
    val bootloader: FileInfo? = null,
)
