/*
 * Groups four string parameters for kotlinx.serialization, writing serialNumber and coreUnit under
 * the keys serial_no and item_id.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductInfoParams(
    @SerialName("serial_no")
    val serialNumber: String,
    @SerialName("item_id")
    val coreUnit: String,
    val bucket: String,
    val platform: String,
)
