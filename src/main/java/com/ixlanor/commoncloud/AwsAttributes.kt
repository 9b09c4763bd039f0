package com.ixlanor.commoncloud

import com.ixlanor.commoncloud.data.ClientContext
import io.ktor.util.AttributeKey

/** What a request tells the signing plugin: where it goes, its client context, whether to send the body hash. */
internal object AwsAttributes {
    val endpoint = AttributeKey<EndpointInfo>("AwsEndpoint")
    val includeContentSha256 = AttributeKey<Boolean>("AwsIncludeContentSha256")
    val clientContext = AttributeKey<ClientContext>("AwsClientContext")
}
