/*
 * Signs a Ktor request with AWS Signature Version 4. signed first hashes the body and adds the
 * date, token, optional content-hash and client-context headers. It then builds the canonical
 * request from the method, the path, the sorted query, the sorted x-amz- headers plus host, and
 * the payload hash. It hashes that into the string to sign, derives the key through chained HMACs
 * and sets the Authorization header. Headers added after this call are not signed.
 */
package com.ixlanor.commoncloud

import com.ixlanor.commoncloud.data.ClientContext
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.content.OutgoingContent
import io.ktor.http.encodedPath
import io.ktor.http.encodeURLParameter
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json

/**
 * Signs the request with AWS Signature Version 4 for [endpoint]; url, method, headers and body must be set
 * before. [iso8601Date] is the basic form (20240101T120000Z). Host and the x-amz-* headers are signed.
 */
fun HttpRequestBuilder.signed(
    credentials: AuthCredentials,
    endpoint: EndpointInfo,
    iso8601Date: String,
    clientContext: ClientContext? = null,
    includeContentSha256: Boolean = false,
) {
    // Only String, ByteArray and ByteArrayContent bodies are hashed; any other body is hashed as
    // an empty array.
    val payloadHash = sha256(
        when (val content = body) {
            is String -> content.encodeToByteArray()
            is ByteArray -> content
            is OutgoingContent.ByteArrayContent -> content.bytes()
            else -> ByteArray(0)
        },
    ).toHex()
    header("X-Amz-Date", iso8601Date)
    // Long-term keys have no session token.
    if (credentials.sessionToken.isNotEmpty()) header("X-Amz-Security-Token", credentials.sessionToken)
    if (includeContentSha256) header("X-Amz-Content-Sha256", payloadHash)
    clientContext?.let {
        // The client context travels as the base64 of its JSON encoding.
        header("X-Amz-Client-Context", Base64.getEncoder().encodeToString(Json.encodeToString(it).encodeToByteArray()))
    }

    // Header values are trimmed and joined with commas per name; host comes from the endpoint, not
    // from the request headers.
    val signedHeaders = headers.entries()
        .map { (name, values) -> name.lowercase() to values.joinToString(",") { it.trim() } }
        .filter { it.first.startsWith("x-amz-") }
        .plus("host" to endpoint.host)
        .sortedBy { it.first }
    // Names and values are URL-encoded, then sorted by name and then by value, so a=2&a=1 becomes
    // a=1&a=2.
    val query = url.parameters.entries()
        .flatMap { (name, values) -> values.map { name.encodeURLParameter() to it.encodeURLParameter() } }
        .sortedWith(compareBy({ it.first }, { it.second }))
        .joinToString("&") { "${it.first}=${it.second}" }
    val signedHeaderNames = signedHeaders.joinToString(";") { it.first }
    val canonicalRequest = listOf(
        method.value,
        url.encodedPath.ifEmpty { "/" },
        query,
        signedHeaders.joinToString("") { "${it.first}:${it.second}\n" },
        signedHeaderNames,
        payloadHash,
    ).joinToString("\n")

    val day = iso8601Date.take(8)
    val scope = "$day/${endpoint.region}/${endpoint.service}/aws4_request"
    val stringToSign = "AWS4-HMAC-SHA256\n$iso8601Date\n$scope\n${sha256(canonicalRequest.encodeToByteArray()).toHex()}"
    // Each HMAC is keyed with the previous result, starting from AWS4 plus the secret, over the
    // day, region, service and aws4_request in turn.
    val signingKey = listOf(day, endpoint.region, endpoint.service, "aws4_request")
        .fold("AWS4${credentials.secretKey}".encodeToByteArray()) { key, part -> hmacSha256(key, part) }
    val signature = hmacSha256(signingKey, stringToSign).toHex()
    header(
        "Authorization",
        "AWS4-HMAC-SHA256 Credential=${credentials.accessKey}/$scope, SignedHeaders=$signedHeaderNames, Signature=$signature",
    )
}

private fun sha256(bytes: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(bytes)

private fun hmacSha256(key: ByteArray, data: String): ByteArray =
    Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data.encodeToByteArray())

private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
