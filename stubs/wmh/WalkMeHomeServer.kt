// Stand-in for the walk-me-home service, which these machines can't reach: a small HTTP server on
// 127.0.0.1 that keeps users, push tokens, invitation codes, safety contacts, walks, their locations
// and emergencies, and answers from that state. The safety contact's side is one call: POST
// invitation/accept {"invitationToken", "firstName"}. Run it with main() (port as argument) and point
// the setting wmh_api_url at it.
package com.ixlanor.stubs.wmh

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import java.net.InetSocketAddress
import kotlin.random.Random

class WalkMeHomeServer(port: Int = 0) {
    class User(val id: String, val firstName: String, val phoneNumber: String) {
        var token: String? = null
        var invitationToken: String? = null
        val followerIds = mutableListOf<String>()
        var walkState: String? = null
        var location: JsonElement? = null
    }

    val users = mutableMapOf<String, User>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            try { synchronized(this) { handle(exchange) } } finally { exchange.close() }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().decodeToString().ifBlank { "{}" }
        val request = Json.parseToJsonElement(body).jsonObject
        fun field(name: String) = request[name]?.jsonPrimitive?.contentOrNull
        fun user(name: String) = field(name)?.let { users[it] }
        val path = exchange.requestURI.path.trim('/')
        val answer: JsonObject? = when ("${exchange.requestMethod} $path") {
            "POST user" -> User((users.size + 1).toString(), field("firstName").orEmpty(), field("phoneNumber").orEmpty())
                .also { users[it.id] = it }.let { buildJsonObject { put("userId", it.id) } }
            "POST token" -> user("userId")?.let { it.token = field("firebaseToken"); JsonObject(emptyMap()) }
            "POST invitation" -> user("userId")?.let {
                it.invitationToken = Random.nextInt(100_000, 1_000_000).toString()
                buildJsonObject { put("invitationToken", it.invitationToken) }
            }
            // The app names the inviting user in both the query and the body.
            "DELETE invitation" -> user("userId")?.takeIf { it.invitationToken != null }?.let { it.invitationToken = null; JsonObject(emptyMap()) }
            "POST invitation/accept" -> users.values.firstOrNull { it.invitationToken == field("invitationToken") }?.let { walker ->
                val contact = User((users.size + 1).toString(), field("firstName").orEmpty(), field("phoneNumber").orEmpty())
                users[contact.id] = contact
                walker.invitationToken = null
                walker.followerIds += contact.id
                buildJsonObject { put("userId", contact.id) }
            }
            "POST state" -> user("userId")?.let { walker ->
                buildJsonObject {
                    put("userId", walker.id.toInt())
                    put("state", walker.walkState)
                    putJsonArray("followerIds") { walker.followerIds.forEach { add(JsonPrimitive(it)) } }
                    walker.location?.let { put("location", it) }
                    put("followerName", walker.followerIds.firstOrNull()?.let { users[it]?.firstName })
                }
            }
            "POST observer/remove" -> user("userId")?.takeIf { it.followerIds.remove(field("followerId")) }?.let { JsonObject(emptyMap()) }
            "POST followmehome" -> user("userId")?.takeIf { walker ->
                request["observerIds"]?.jsonArray?.all { it.jsonPrimitive.content in walker.followerIds } == true
            }?.let { walker ->
                walker.walkState = field("state")
                request["location"]?.let { walker.location = it }
                JsonObject(emptyMap())
            }
            "POST location" -> user("walkerId")?.takeIf { it.walkState != null }?.let { it.location = request["location"]; JsonObject(emptyMap()) }
            else -> null
        }
        val bytes = (answer ?: buildJsonObject { put("error", "not found") }).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (answer != null) 200 else 404, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

fun main(args: Array<String>) {
    val server = WalkMeHomeServer(args.firstOrNull()?.toInt() ?: 8091)
    println("walk-me-home stand-in at ${server.url}")
}
