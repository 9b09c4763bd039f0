// Stand-in for AWS request signing (SigV4 needs the maker's signed-in AWS account, which these machines
// can't have): it marks the request with the date and the session credentials and signs nothing.
package com.ixlanor.commoncloud

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header

fun HttpRequestBuilder.signed(
    credentials: AuthCredentials,
    endpoint: EndpointInfo,
    iso8601Date: String,
    clientContext: Any? = null,
    includeContentSha256: Boolean = false,
) {
    header("X-Amz-Date", iso8601Date)
    header("X-Amz-Security-Token", credentials.sessionToken)
    header("Authorization", "StandIn Credential=${credentials.accessKey}/${endpoint.region}/${endpoint.service}")
}
