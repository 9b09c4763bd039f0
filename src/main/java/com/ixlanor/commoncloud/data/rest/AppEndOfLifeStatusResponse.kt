/*
 * Decodes the support status; the JSON value must match an EoLStatus name exactly.
 */
package com.ixlanor.commoncloud.data.rest

import kotlinx.serialization.Serializable

@Serializable
data class AppEndOfLifeStatusResponse(
    val status: EoLStatus,
) {
    @Serializable
    enum class EoLStatus { Supported, Deprecated, NotSupported }
}
