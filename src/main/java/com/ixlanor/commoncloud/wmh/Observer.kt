package com.ixlanor.commoncloud.wmh

import kotlinx.serialization.Serializable

/** The safety contact who follows the walker's walks. */
@Serializable
data class Observer(
    val userId: String? = null,
    val firstName: String? = null,
)
