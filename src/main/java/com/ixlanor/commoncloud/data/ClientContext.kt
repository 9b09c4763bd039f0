package com.ixlanor.commoncloud.data

import kotlinx.serialization.Serializable

/** The Lambda client context: the environment the call comes from, sent with Lambda and S3 calls. */
@Serializable
data class ClientContext(val env: Env) {
    @Serializable
    data class Env(val platform: String)
}
