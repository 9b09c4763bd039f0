/*
 * Serializable payload listing devices as model and version pairs; absent keys decode to an empty
 * list or empty strings.
 */
package com.ixlanor.firebase.config

import kotlinx.serialization.Serializable

@Serializable
data class LePingReqParams(
    val devices: List<Model> = emptyList(),
) {
    @Serializable
    data class Model(
        val model: String = "",
        val version: String = "",
    )
}
