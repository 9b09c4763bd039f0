/*
 * Connects to a phone-side WebSocket server and answers its "device-info" text requests with the
 * watch's formatted build and bootloader info. connect suspends for the whole session and stores
 * it in socket so that send can reach it. Its finally block clears socket whether the session ends
 * normally or fails, so connect can be called again. The watch is fetched through io on each
 * request.
 */
package com.ixlanor.watch.debug

import com.ixlanor.logger.debug
import com.ixlanor.watch.device.WatchIO
import com.ixlanor.watch.httpClient
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.http.HttpMethod
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.coroutines.channels.ClosedSendChannelException

internal class PhoneWebSocketClient(private val io: () -> WatchIO?) {
    private val client: HttpClient = httpClient {
        install(WebSockets)
    }
    private val tag = PhoneWebSocketClient::class.simpleName!!
    /**
     * Non-null only while a session is open; it also serves as connect's guard against opening a
     * second session.
     */
    private var socket: DefaultClientWebSocketSession? = null

    private suspend fun closeSession() {
        socket?.close()
        socket = null
    }

    suspend fun connect(host: String, port: Int) {
        if (socket != null) return

        try {
            client.webSocket(method = HttpMethod.Get, host = host, port = port) {
                socket = this
                debug(tag) { "Connected to server at $host:$port" }
                listenForMessages()
            }
        } catch (e: Exception) {
            debug(tag) { "Failed to connect to server: $e" }
        } finally {
            debug(tag) { "Connection closed" }
            closeSession()
        }
    }

    private suspend fun DefaultClientWebSocketSession.listenForMessages() {
        // Ends only when the incoming channel closes, which hands control back to connect's
        // finally block; non-text frames are ignored.
        for (frame in incoming) {
            if (frame is Frame.Text) {
                val text = frame.readText()
                debug(tag) { "Received text: $text" }

                // The server requests the watch's build and bootloader info
                if (text == "device-info") {
                    sendDeviceInfo()
                }
            }
        }
    }

    private suspend fun send(text: String) {
        try {
            // With no open session, socket is null and nothing is sent.
            socket?.send(Frame.Text(text))
        } catch (e: ClosedSendChannelException) {
            debug(tag) { "Failed to send message: ${e.message}. Closing session." }
            closeSession()
        }
    }

    private suspend fun sendDeviceInfo() {
        val watchIo = io()
        if (watchIo == null) {
            send("No watch connected")
            return
        }

        // Both sections go out as a single message, build info first and bootloader info after it.
        var info = watchIo.readBuildInfo().formatDeviceInfo(header = "Build info:")
        info += watchIo.readBuildInfoBl().formatDeviceInfo(header = "Bootloader info:")
        send(info)
    }
}
