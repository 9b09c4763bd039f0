package com.ixlanor.watch.device

import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.device.crash.CrashInfo

/** Debug input such as "1, 2, name": each item an Int where it is one, else a String. */
fun parseStringToArray(text: String): Array<Any> =
    text.split(",").map { it.trim() }.filter { it.isNotEmpty() }.map { it.toIntOrNull() ?: it }.toTypedArray()

/** A UART log part is text; trailing NULs are padding. */
fun dumpUartLogPartToStr(bytes: ByteArray): String = bytes.decodeToString().trimEnd('\u0000')

/** The crash entries by name; null when the watch sent none. */
fun tryCrashInfo(map: Map<String, MsgPack>): CrashInfo? =
    map.filterValues { !it.isNilValue }.takeIf { it.isNotEmpty() }?.let { entries -> CrashInfo(entries.mapValues { it.value.toString() }) }
