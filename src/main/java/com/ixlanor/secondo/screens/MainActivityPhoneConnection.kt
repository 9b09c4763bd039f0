/*
 * Opens the phone WebSocket; a non-numeric port makes toInt throw NumberFormatException.
 */
package com.ixlanor.secondo.screens

internal suspend fun MainActivity.connectPhoneWebSocket(ip: String, port: String) {
    watchProvider.watchManager.phoneWebSocketClient.connect(ip, port.toInt())
}
