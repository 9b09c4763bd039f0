package com.ixlanor.watch.device

import com.ixlanor.bytes.toHex
import com.ixlanor.msgpack.MsgPack
import java.io.IOException

/**
 * One command as sent to the watch: a map with one entry, the command number from the watch's
 * command map to the payload. A write carries the value; a read carries its parameters as an
 * array, or nil when there are none.
 */
class Command(val name: String, val number: Int, val payload: MsgPack) {
    val msgpackAsBytes: ByteArray by lazy { encode() }

    private fun encode(): ByteArray {
        val header = MsgPack.newInt(number).toMsgPackBytes()
        // fixmap with one entry, then key and value
        return byteArrayOf(0x81.toByte()) + header + payload.toMsgPackBytes()
    }

    fun toString(logBytes: Boolean): String {
        val text = "cmd: \"$name\" ($number) ${payload.asReadableString(name in sensetiveCommands)}"
        return if (logBytes) "$text bytes: [${msgpackAsBytes.toHex()}]" else text
    }

    override fun toString(): String = toString(false)

    companion object {
        /** Commands that carry personal data; their values are masked in logs. */
        val sensetiveCommands: Collection<String> = setOf("new_notif", "call", "media", "fitness_config")
    }
}

class CommandTooLargeException(spill: Int) : IOException("Command is $spill bytes too large")

private fun CommandCenter.commandNumber(name: String): Int =
    getCommandNumber(name).takeIf { it >= 0 } ?: throw IOException("No such command found: $name")

fun createReadCommand(commandCenter: CommandCenter, name: String, params: Array<out Any?>): Command =
    Command(
        name,
        commandCenter.commandNumber(name),
        if (params.isEmpty()) MsgPack.newEmpty() else MsgPack.newArray(params),
    )

fun createWriteCommand(commandCenter: CommandCenter, name: String, value: MsgPack): Command =
    Command(name, commandCenter.commandNumber(name), value)
