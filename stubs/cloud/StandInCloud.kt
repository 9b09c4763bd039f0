// Stand-in for the maker's cloud (its Lambda functions, the REST app-status, privacy-policy and weather calls,
// the user messages, S3 and the customer-support service), which these machines can't reach: a small HTTP
// server on 127.0.0.1, started with the app when the setting use_stand_in_cloud is on. It answers from its
// state, read at each call from the data file stubs/cloud/cloud-data.json (or the file the system property
// stand_in_cloud_data names), so edits apply at once: the lowest supported app version, the privacy-policy version, the messages and
// surveys, the weather, the IFTTT applet, product info, user categories and the watches to crash. A value the
// file doesn't set gets no answer (404). What the app sends (tickets, feedback, IFTTT presses, tokens,
// acknowledgements, uploads) is kept and written to the log. The AWS calls must carry the temporary
// credentials of the sign-in stand-in's current session, or they are refused (403).
package com.ixlanor.stubs.cloud

import android.util.Log
import com.amplifyframework.kotlin.core.Amplify
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object StandInCloud {
    private const val TAG = "StandInCloud"
    private var server: HttpServer? = null

    /** What the app sent, by kind: ticket, feedback, ifttt, token, acknowledgement, upload. */
    val received = mutableListOf<Pair<String, JsonElement>>()
    private val acknowledged = mutableSetOf<String>()
    private val crashed = mutableSetOf<String>()
    private val objects = mutableMapOf<String, ByteArray>()
    private val uploads = mutableMapOf<String, MutableMap<Int, ByteArray>>()

    private val dataFile get() = File(System.getProperty("stand_in_cloud_data") ?: "stubs/cloud/cloud-data.json")

    /** The state in the data file; nothing is set while there is none. */
    private val data: JsonObject
        get() = dataFile.takeIf { it.exists() }?.let { Json.parseToJsonElement(it.readText()).jsonObject } ?: JsonObject(emptyMap())

    /** Serves on [port] (0: a free port); the server of an earlier start in this process is kept. Returns its address. */
    @Synchronized fun start(port: Int): String {
        val file = dataFile
        val running = server ?: HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange -> exchange.use { answer(it) } }
            start()
            server = this
        }
        Log.i(TAG, "Serving ${file.path} on 127.0.0.1:${running.address.port}")
        return "http://127.0.0.1:${running.address.port}"
    }

    /** Stops answering (a cloud that can't be reached). */
    @Synchronized fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
        val body = exchange.requestBody.readBytes()
        val (status, response) = try {
            when {
                path == "/customer-services/technical-services" -> ticket(body)
                !isSigned(exchange) -> 403 to """{"message":"Missing Authentication Token"}"""
                path.startsWith("/v1/") -> rest(exchange.requestMethod, path.removePrefix("/v1"), query, body)
                path.startsWith("/2015-03-31/functions/") -> lambda(path.split("/")[3], Json.parseToJsonElement(body.decodeToString()).jsonObject)
                else -> s3(exchange, path.removePrefix("/"), query, body)
            }
        } catch (e: AlreadyAnswered) {
            return
        } catch (e: Exception) {
            Log.w(TAG, "Bad request to $path", e)
            400 to """{"message":"${e.message?.replace("\"", "'")}"}"""
        }
        val bytes = response.encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", if (response.startsWith("<")) "application/xml" else "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    /** Signed with SigV4 by the sign-in stand-in's current temporary credentials. */
    private fun isSigned(exchange: HttpExchange): Boolean {
        // Only the access key named in the Authorization header and the X-Amz-Security-Token are
        // checked against the current session here, and the signature itself is never recomputed,
        // unlike AWS, which verifies the SigV4 signature over the request and refuses one that
        // doesn't match.
        val accessKey = exchange.requestHeaders.getFirst("Authorization")
            ?.takeIf { it.startsWith("AWS4-HMAC-SHA256 Credential=") }
            ?.substringAfter("Credential=")?.substringBefore("/") ?: return false
        val credentials = Amplify.Auth.sessionCredentials(accessKey) ?: return false
        return exchange.requestHeaders.getFirst("X-Amz-Security-Token") == credentials.sessionToken
    }

    private fun keep(kind: String, what: JsonElement) {
        synchronized(received) { received += kind to what }
        Log.i(TAG, "Received $kind: $what")
    }

    private fun notSet(what: String) = 404 to """{"message":"No $what set in the stand-in's data"}"""

    private fun rest(method: String, path: String, query: Map<String, String>, body: ByteArray): Pair<Int, String> {
        val data = this.data
        val messages = data["messages"]?.jsonArray?.map { it.jsonObject }.orEmpty()
        return when {
            path == "/app-status/end-of-life" -> {
                val lowest = data["lowestSupportedVersion"]?.jsonPrimitive?.content ?: return notSet("lowest supported version")
                val deprecated = data["deprecatedBelowVersion"]?.jsonPrimitive?.content
                val version = Json.parseToJsonElement(body.decodeToString()).jsonObject["application"]!!.jsonObject["version"]!!.jsonPrimitive.content
                val status = when {
                    compareVersions(version, lowest) < 0 -> "NotSupported"
                    deprecated != null && compareVersions(version, deprecated) < 0 -> "Deprecated"
                    else -> "Supported"
                }
                200 to """{"status":"$status"}"""
            }
            path == "/app-status/privacy-policy" -> data["privacyPolicy"]?.let { 200 to it.toString() } ?: notSet("privacy policy")
            path == "/weather/current" || path == "/weather/forecast" -> {
                val weather = data["weather"]?.jsonObject ?: return notSet("weather")
                Log.i(TAG, "Weather asked for ${query["lat"]}, ${query["lon"]}")
                200 to if (path.endsWith("current")) JsonObject(mapOf("current" to weather["current"]!!)).toString() else weather.toString()
            }
            path == "/messages" && method == "GET" -> {
                val open = messages.map { it["id"]!!.jsonPrimitive.content }.filter { synchronized(received) { it !in acknowledged } }
                200 to """{"messages":[${open.joinToString(",") { """{"id":"$it","path":"/messages/$it"}""" }}]}"""
            }
            path == "/messages/acknowledgements" -> {
                val acknowledgement = Json.parseToJsonElement(body.decodeToString()).jsonObject
                synchronized(received) { acknowledged += acknowledgement["messageId"]!!.jsonPrimitive.content }
                keep("acknowledgement", acknowledgement)
                200 to "{}"
            }
            path.startsWith("/messages/") -> {
                val message = messages.firstOrNull { it["id"]!!.jsonPrimitive.content == path.removePrefix("/messages/") }
                    ?: return notSet("message ${path.removePrefix("/messages/")}")
                200 to buildJsonObject {
                    put("type", message["type"]!!.jsonPrimitive.content)
                    put("content", message["content"].toString())
                }.toString()
            }
            else -> 404 to """{"message":"No route $method /v1$path"}"""
        }
    }

    private fun lambda(function: String, body: JsonObject): Pair<Int, String> = when (function) {
        "AppStatus" -> 200 to "{}"
        "Feedback" -> { keep("feedback", body); 200 to "{}" }
        "Ifttt" -> {
            val url = data["iftttUrl"]?.jsonPrimitive?.content
            if (body["action"]?.jsonPrimitive?.content == "setup") {
                url?.let { 200 to """{"url":"$it"}""" } ?: notSet("IFTTT url")
            } else {
                keep("ifttt", body)
                200 to """{"iftttAppletTriggered":${url != null}}"""
            }
        }
        "ProductInfo" -> data["productInfo"]?.let { 200 to it.toString() } ?: notSet("product info")
        "RemoteDebug" -> {
            val serial = body["serial_no"]!!.jsonPrimitive.content
            val toCrash = data["forceCrash"]?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty()
            // The watch reports the crash it was asked for: it isn't asked again.
            val crash = synchronized(crashed) {
                if (body["force_crashed"]?.jsonPrimitive?.booleanOrNull == true) crashed += serial
                serial in toCrash && serial !in crashed
            }
            200 to """{"force_crash":$crash}"""
        }
        "TokenStorage" -> { keep("token", body); 200 to """{"fcmTokenSet":true}""" }
        "Whoami" -> data["userCategories"]?.jsonObject?.get(body["serialNumber"]!!.jsonPrimitive.content)
            ?.let { 200 to """{"type":${it}}""" } ?: notSet("user category")
        else -> 404 to """{"message":"Function not found: $function"}"""
    }

    private fun s3(exchange: HttpExchange, key: String, query: Map<String, String>, body: ByteArray): Pair<Int, String> {
        val uploadId = query["uploadId"]
        // DELETE and HEAD requests get 405 here, unlike S3, which serves them to delete objects,
        // abort multipart uploads and read object metadata.
        return when {
            exchange.requestMethod == "POST" && "uploads" in query -> {
                val id = UUID.randomUUID().toString()
                synchronized(uploads) { uploads[id] = sortedMapOf() }
                200 to "<InitiateMultipartUploadResult><Key>$key</Key><UploadId>$id</UploadId></InitiateMultipartUploadResult>"
            }
            exchange.requestMethod == "PUT" && uploadId != null -> {
                val parts = synchronized(uploads) { uploads[uploadId] } ?: return 404 to "<Error><Code>NoSuchUpload</Code></Error>"
                // Any part number and part size is accepted here, unlike S3, which takes part
                // numbers 1 to 10,000 and refuses to complete an upload whose parts, other than
                // the last, are under 5 MiB.
                val number = query["partNumber"]!!.toInt()
                synchronized(uploads) { parts[number] = body }
                // The ETag here is made of the upload id and part number, unlike S3, where a
                // part's ETag comes from its content (the MD5 of its bytes for unencrypted parts).
                exchange.responseHeaders.add("ETag", "\"$uploadId-$number\"")
                200 to ""
            }
            exchange.requestMethod == "POST" && uploadId != null -> {
                val parts = synchronized(uploads) { uploads.remove(uploadId) } ?: return 404 to "<Error><Code>NoSuchUpload</Code></Error>"
                // Completing joins every part received, in part-number order from the sorted map,
                // and ignores the request body, unlike S3, which assembles only the parts listed
                // with their ETags in the complete request and rejects a list that doesn't match.
                store(key, parts.values.fold(ByteArray(0)) { all, part -> all + part })
                200 to "<CompleteMultipartUploadResult><Key>$key</Key></CompleteMultipartUploadResult>"
            }
            exchange.requestMethod == "PUT" -> { store(key, body); 200 to "" }
            exchange.requestMethod == "GET" -> {
                val stored = synchronized(objects) { objects[key] } ?: return 404 to "<Error><Code>NoSuchKey</Code></Error>"
                // Every stored object is served as application/zip here, unlike S3, which returns
                // the Content-Type the object was stored with.
                exchange.responseHeaders.add("Content-Type", "application/zip")
                exchange.sendResponseHeaders(200, stored.size.toLong())
                exchange.responseBody.write(stored)
                throw AlreadyAnswered()
            }
            else -> 405 to ""
        }
    }

    private class AlreadyAnswered : Exception()

    private fun store(key: String, bytes: ByteArray) {
        synchronized(objects) { objects[key] = bytes }
        keep("upload", buildJsonObject { put("key", key); put("size", bytes.size) })
    }

    private fun ticket(body: ByteArray): Pair<Int, String> {
        val ticket = Json.parseToJsonElement(body.decodeToString()).jsonObject
        val missing = listOf("subject", "message").filter { ticket[it]?.jsonPrimitive?.content.isNullOrBlank() }
        if (missing.isNotEmpty()) return 400 to """{"message":"Missing ${missing.joinToString()}"}"""
        keep("ticket", ticket)
        val code = "INC-" + synchronized(received) { received.count { it.first == "ticket" } }.toString().padStart(6, '0')
        return 201 to """{"status":"created","content":{"incidenceCode":"$code","subject":${ticket["subject"]},"email":${ticket["email"]}}}"""
    }

    /** Compares dotted versions number by number ("12.5.2" < "12.10"). */
    private fun compareVersions(a: String, b: String): Int {
        val left = a.split(".").map { it.toIntOrNull() ?: 0 }
        val right = b.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(left.size, right.size)) {
            val difference = left.getOrElse(i) { 0 } - right.getOrElse(i) { 0 }
            if (difference != 0) return difference
        }
        return 0
    }
}
