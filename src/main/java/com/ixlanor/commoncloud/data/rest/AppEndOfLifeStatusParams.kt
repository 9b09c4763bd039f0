package com.ixlanor.commoncloud.data.rest

import com.ixlanor.commoncloud.data.RequestParams
import kotlinx.serialization.Serializable

/** The app and phone asking whether this app version is still supported. */
@Serializable
data class AppEndOfLifeStatusParams(
    val version: String,
    val application: RequestParams.Application,
    val mobile: RequestParams.Mobile,
)
