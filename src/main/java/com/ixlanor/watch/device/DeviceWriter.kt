/*
 * Sends read and write commands to a watch backend on the IO dispatcher, building each command
 * through the command center and logging the traffic. Reads parse the reply as MsgPack and accept
 * only a map or nil. Writes check the encoded command size before sending. Both log and rethrow
 * any exception.
 */
package com.ixlanor.watch.device

import com.ixlanor.bytes.toHex
import com.ixlanor.logger.debug
import com.ixlanor.logger.verbose
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.ioDispatcher
import kotlinx.coroutines.withContext

internal class DeviceWriter(
    private val device: WatchBackend,
    private val commandCenter: CommandCenter,
    var isDebugEnabled: Boolean = false,
) {
    private val tag = "DeviceWriter"
    private var logBytes = false

    /**
     * A non-null empty reply becomes an empty MsgPack; any other reply is parsed, and a null reply
     * fails at the non-null assertion.
     */
    private fun unpackReceivedValue(received: ByteArray?): MsgPack {
        if (received?.isEmpty() == true) {
            return MsgPack.newEmpty()
        }
        return MsgPack.fromBytes(received!!)
    }

    @Suppress("NestedBlockDepth")
    suspend fun read(name: String, vararg params: Any?): MsgPack = withContext(ioDispatcher()) {
        var receivedData: ByteArray? = null
        try {
            val command = createReadCommand(commandCenter, name, params)
            debug(tag) { "Read -> ${command.toString(logBytes)}" }
            receivedData = device.read(command.msgpackAsBytes)
            val receivedValue = unpackReceivedValue(receivedData)
            if (logBytes) {
                verbose(tag) { "Read <- cmd: \"$name\" as msgpack $receivedValue as bytes: [${receivedData?.toHex()}]" }
            } else {
                // Replies to commands in the sensitive set are masked in the log unless the
                // platform backend reports debug mode.
                val isSecret = name in Command.sensetiveCommands && !ServiceLocator.platformBackend.isDebug()
                debug(tag) { "Read <- cmd: \"$name\" as msgpack ${receivedValue.asReadableString(isSecret)}" }
            }
            // A reply that is neither a map nor nil is rejected, and the catch below logs its raw
            // hex before rethrowing.
            if (!receivedValue.isMapValue && !receivedValue.isNilValue) {
                throw InvalidMsgpackReturnException(receivedValue)
            }
            return@withContext receivedValue
        } catch (e: Exception) {
            debug(tag, e) { "Failed to parse: ${receivedData?.toHex()}" }
            throw e
        }
    }

    suspend fun write(name: String, value: MsgPack): Result<Unit> = withContext(ioDispatcher()) {
        try {
            val command = createWriteCommand(commandCenter, name, value)
            // Commands are limited to 512 bytes
            val spill = command.msgpackAsBytes.size - 512
            if (spill > 0) {
                return@withContext Result.failure(CommandTooLargeException(spill))
            }

            debug(tag) { "Write -> ${command.toString(logBytes)}" }
            device.write(command.msgpackAsBytes)
            if (isDebugEnabled) {
                debug(tag) { "Wrote ${command.toString(logBytes)}" }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            if (isDebugEnabled) {
                debug(tag) { "$e" }
            }
            throw e
        }
    }

    class InvalidMsgpackReturnException(msgPack: MsgPack) : RuntimeException("Invalid msgpack returned: $msgPack")
}
