/*
 * Wraps one feedback record under a data key; the snake_case property names become the JSON keys
 * as written.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackParams(
    val data: Feedback,
) {
    @Serializable
    data class Feedback(
        val user_id: String,
        val app_version: String,
        val brand: String,
        val feature: String,
        val rating: String,
        val comment: String,
        val platform: String,
    )
}
