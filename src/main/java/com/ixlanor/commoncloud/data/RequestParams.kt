/*
 * Nests the two payload shapes in one object; each serializes to a JSON object with one string
 * field per property, keyed by the property name.
 */
package com.ixlanor.commoncloud.data

import kotlinx.serialization.Serializable

/** The app and phone description sent with cloud requests. */
object RequestParams {
    @Serializable
    data class Application(
        val packageId: String,
        val buildType: String,
        val buildNumber: String,
        val version: String,
        val buildCreated: String,
    )

    @Serializable
    data class Mobile(
        val manufacturer: String,
        val model: String,
        val platform: String,
        val platformVersion: String,
    )
}
