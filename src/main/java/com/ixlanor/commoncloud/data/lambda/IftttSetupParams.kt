package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

/**
 * Carries only action, defaulting to "setup", so it can be built without arguments.
 */
@Serializable
data class IftttSetupParams(
    val action: String = "setup",
)
