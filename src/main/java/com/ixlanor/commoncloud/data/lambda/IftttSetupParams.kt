/*
 * Setup request body; @EncodeDefault keeps its single action field in the serialized output.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

@Serializable
data class IftttSetupParams(
    @EncodeDefault
    val action: String = "setup",
)
