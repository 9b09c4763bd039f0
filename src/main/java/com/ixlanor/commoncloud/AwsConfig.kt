/*
 * Serializable settings: region, lambda type and crash bucket name.
 */
package com.ixlanor.commoncloud

import kotlinx.serialization.Serializable

@Serializable
data class AwsConfig(
    val region: String,
    val lambdaType: String,
    val crashBucket: String,
)
