/*
 * Uploads a file to S3 in parts, getting each part's bytes from a callback supplied by the caller
 * instead of holding the whole file. The calls must run in this order. An initiating POST returns
 * an upload id. One PUT per part then sends that id and a part number. A final POST lists every
 * part number with the ETag that its PUT returned. Parts are sent one after another, and a missing
 * upload id or ETag aborts the upload with an IOException.
 */
package com.ixlanor.commoncloud

import com.ixlanor.logger.debug
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.io.IOException
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.min

private const val tag = "AwsApiMultipartUpload"

internal suspend fun AwsApi.multipartUploadFileToS3(
    credentials: AuthCredentials,
    endPoint: AwsApi.S3EndPoint,
    fileSize: Long,
    dataRequest: (offset: Long, length: Int) -> ByteArray?,
    chunkSize: Int,
): Pair<HttpResponse, String> {
    debug(tag) { "Init -> ${endPoint.url}" }
    val initResult = client.post(endPoint.url) {
        parameter(headerUploads, "")
        contentType(ContentType.Application.Zip)
        setEndpoint(endPoint.endpoint)
        includeContentSha256(true)
    }.bodyAsText()

    // Extract UploadId
    val uploadId = getXmlValue(initResult, xmlUploadIdKey) ?: throw IOException("Missing upload id")
    // Short reference to the upload, used only to correlate log lines
    val ref = abs(uploadId.hashCode())
    debug(tag) { "Init <- Ref:$ref Url:${endPoint.url}\n$initResult" }

    // Rounds up so that a short last chunk gets its own part: fileSize 10 and chunkSize 4 give
    // ceil(2.5) = 3 parts. A fileSize of 0 gives no parts, and finalize is sent with an empty
    // list.
    val partCount = ceil(fileSize.toDouble() / chunkSize).toInt()

    val parts: List<Part> = (1..partCount).map { partNumber ->
        val offset = (partNumber - 1) * chunkSize.toLong()
        // The last part is clipped at fileSize: part 3 of the example above has offset 8 and
        // length min(12, 10) - 8 = 2.
        val length = min(partNumber * chunkSize.toLong(), fileSize) - offset

        // Request the bytes of this part's range
        val data = requireNotNull(dataRequest(offset, length.toInt())) { "dataRequest returned null bytearray" }

        debug(tag) { "Upload(Ref:$ref) -> [Part:$partNumber, Size:${data.size}]" }
        val putResult = client.put(endPoint.url) {
            parameter(headerUploadId, uploadId)
            parameter(headerPartNumber, partNumber)
            contentType(ContentType.Application.Zip)
            setBody(data)
            setEndpoint(endPoint.endpoint)
            includeContentSha256(true)
        }

        val putResultText = putResult.bodyAsText()
        // Each ETag must be echoed back at finalize, so a response without one fails the whole
        // upload.
        val eTag = putResult.headers[headerETag] ?: throw IOException("Missing etag header")

        debug(tag) { "Upload(Ref:$ref) <- [Part:$partNumber, Status:${putResult.status}] $putResultText" }
        Part(partNumber, eTag)
    }

    debug(tag) { "Finalize(Ref:$ref) -> [Parts:${parts.size}]" }
    val finalizeResult = client.post(endPoint.url) {
        parameter(headerUploadId, uploadId)
        contentType(ContentType.Application.Zip)
        setBody(createFinalizeXmlBody(parts))
        setEndpoint(endPoint.endpoint)
        includeContentSha256(true)
    }

    val finalizeResultText = finalizeResult.bodyAsText()
    debug(tag) { "Finalize(Ref:$ref) <- $finalizeResultText" }

    // The finalize response's status is not checked here; the caller receives the response as it
    // is.
    return Pair(finalizeResult, endPoint.url)
}

private data class Part(val partNumber: Int, val eTag: String)

/**
 * Lists the parts in the order given, which is ascending part number because the map above runs
 * from 1 to partCount.
 */
private fun createFinalizeXmlBody(parts: List<Part>): String {
    val sb = StringBuilder()
    sb.append("<CompleteMultipartUpload>")
    parts.forEach { part ->
        sb.append("<Part>")
        sb.append("<PartNumber>").append(part.partNumber).append("</PartNumber>")
        sb.append("<ETag>").append(part.eTag).append("</ETag>")
        sb.append("</Part>")
    }
    sb.append("</CompleteMultipartUpload>")
    return sb.toString()
}

/**
 * Returns the text between the first matching open and close tags, or null if there is no match.
 * The lazy group stops at the first closing tag, and '.' does not match line breaks, so the value
 * must be on one line.
 */
private fun getXmlValue(xml: String, tag: String): String? {
    val pattern = Pattern.compile("<$tag>(.*?)</$tag>")
    val matcher = pattern.matcher(xml)
    return if (matcher.find(0)) {
        matcher.group(1)
    } else null
}

private const val headerUploadId = "uploadId"
private const val headerUploads = "uploads"
private const val headerPartNumber = "partNumber"
private const val headerETag = "etag"
private const val xmlUploadIdKey = "UploadId"
