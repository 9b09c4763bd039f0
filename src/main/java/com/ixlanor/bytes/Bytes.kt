/*
 * Turns integers into byte arrays and reads them back. The encoders write little-endian, except
 * encodeInt32, which is big-endian. ByteArrayReader walks an array with a cursor that each read
 * advances, and reader runs a block against a fresh reader.
 */
package com.ixlanor.bytes

object ByteUtils {
    /**
     * Byte i takes bits 8i to 8i+7; 0x12345678u gives 78 56 34 12.
     */
    fun encodeUInt32LE(value: UInt): ByteArray = ByteArray(4) { i -> (value shr (8 * i)).toByte() }

    fun encodeUInt16LE(value: UShort): ByteArray = ByteArray(2) { i -> (value.toInt() shr (8 * i)).toByte() }

    fun encodeInt16LE(value: Short): ByteArray = ByteArray(2) { i -> (value.toInt() shr (8 * i)).toByte() }

    fun encodeUInt8(value: UByte): ByteArray = byteArrayOf(value.toByte())

    // Big-endian, so an ARGB colour reads as AARRGGBB in hex.
    fun encodeInt32(value: Int): ByteArray = ByteArray(4) { i -> (value shr (8 * (3 - i))).toByte() }

    /**
     * Each byte prints as two lowercase hex digits, separated by spaces; a negative byte such as
     * -1 prints as ff.
     */
    fun toHex(bytes: ByteArray): String = bytes.joinToString(" ") { "%02x".format(it) }

    fun flatten(parts: List<ByteArray>): ByteArray {
        val out = ByteArray(parts.sumOf { it.size })
        var pos = 0
        parts.forEach { it.copyInto(out, pos); pos += it.size }
        return out
    }
}

fun ByteArray.toHex(): String = ByteUtils.toHex(this)

fun <T> ByteArray.reader(block: ByteArrayReader.() -> T): T = ByteArrayReader(this).block()

/** Reads little-endian values from the start of the array onward. */
class ByteArrayReader(private val bytes: ByteArray) {
    private var pos = 0

    fun skip(n: Int) {
        pos += n
    }

    // copyOfRange throws if fewer than n bytes remain, and the cursor then stays where it was.
    fun getBytes(n: Int): ByteArray = bytes.copyOfRange(pos, pos + n).also { pos += n }

    fun uInt8LE(): UByte = getBytes(1)[0].toUByte()

    // Masking with 0xff stops sign extension; the bytes 34 12 give 0x1234.
    fun uInt16LE(): UShort = getBytes(2).let { (it[0].toInt() and 0xff) or ((it[1].toInt() and 0xff) shl 8) }.toUShort()

    fun int16LE(): Short = uInt16LE().toShort()

    fun uInt32LE(): UInt = getBytes(4).foldIndexed(0u) { i, acc, b -> acc or ((b.toUInt() and 0xffu) shl (8 * i)) }
}
