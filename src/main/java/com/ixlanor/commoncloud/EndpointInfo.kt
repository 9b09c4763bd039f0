package com.ixlanor.commoncloud

/** The host, region and service name a request is signed for. */
data class EndpointInfo(
    val host: String,
    val region: String,
    val service: String,
)
