/*
 * Serializable pair of flags, fota and dfu; either key absent decodes as true.
 */
package com.ixlanor.firebase.config

import kotlinx.serialization.Serializable

@Serializable
data class StatusDiagEnabledParams(
    val fota: Boolean = true,
    val dfu: Boolean = true,
)
