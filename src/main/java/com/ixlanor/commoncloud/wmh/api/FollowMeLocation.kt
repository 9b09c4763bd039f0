/*
 * Serializable location holding latitude, longitude and accuracy, where any absent field decodes
 * as zero.
 */
package com.ixlanor.commoncloud.wmh.api

import kotlinx.serialization.Serializable

@Serializable
data class FollowMeLocation(

    val lat: Double = 0.0,

    val long: Double = 0.0,

    val accuracy: Float = 0f,
)
