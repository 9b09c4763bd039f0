/*
 * Ktor client plugin that, on each outgoing request, gathers credentials and a date string from
 * its config and an endpoint, client context and hash flag from the request's attributes, then
 * passes them to signed; the three extension helpers write those attributes.
 */
package com.ixlanor.commoncloud

import com.ixlanor.commoncloud.data.ClientContext
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequestBuilder

internal val AwsSigningPlugin: ClientPlugin<AwsSigningPluginConfig> =
    createClientPlugin("AwsSigningPlugin", ::AwsSigningPluginConfig) {
        onRequest { builder, _ ->
            val credentials = this@createClientPlugin.pluginConfig.credentials()
            val endpoint = builder.attributes.getOrNull(AwsAttributes.endpoint)
            // Requests that never call includeContentSha256 default to false.
            val includeContentSha256 = builder.attributes.getOrNull(AwsAttributes.includeContentSha256) ?: false
            val clientContext = builder.attributes.getOrNull(AwsAttributes.clientContext)
            val iso8601Date = this@createClientPlugin.pluginConfig.iso8601Date()

            // Both checks throw IllegalArgumentException, so callers must call setEndpoint before
            // sending and configure credentials.
            requireNotNull(credentials) { "Auth credentials are required but were not provided." }
            requireNotNull(endpoint) { "Endpoint is required but was not provided." }

            builder.signed(credentials, endpoint, iso8601Date, clientContext, includeContentSha256)
        }
    }

internal fun HttpRequestBuilder.includeContentSha256(value: Boolean): Unit =
    attributes.put(AwsAttributes.includeContentSha256, value)

internal fun HttpRequestBuilder.setClientContext(clientContext: ClientContext): Unit =
    attributes.put(AwsAttributes.clientContext, clientContext)

internal fun HttpRequestBuilder.setEndpoint(endpointInfo: EndpointInfo): Unit =
    attributes.put(AwsAttributes.endpoint, endpointInfo)
