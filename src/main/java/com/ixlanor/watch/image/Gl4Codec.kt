package com.ixlanor.watch.image

/**
 * The GL4 image format of display watches: magic bytes, then chunks (size, type, data) for the header, the
 * palette and the pixel data; pixels are palette indexes, the first of them the watch's own colours.
 */
object Gl4Codec {
    val magicBytes = byteArrayOf(0x47, 0x4C, 0x34, 0x00)
    val chunkTypeHeader = byteArrayOf(0x01)
    val chunkTypePalette = byteArrayOf(0x02)
    val chunkTypeData = byteArrayOf(0x03)

    /** The colours every watch knows, not stored in the file: black, two greys and white. */
    val predefinedColors: List<Kolor> = listOf(0x00, 0x55, 0xAA, 0xFF).map { Kolor.fromArgb(it, it, it) }

    enum class Format(val bitDepth: Int, val colorFormat: Int) {
        GRAYSCALE_2BIT(2, 0),
        PALETTE_4BIT(4, 1),
        PALETTE_4BIT_PACK(4, 2),
    }

    fun unpackNibbles(bytes: ByteArray): Sequence<UInt> = bytes.unpackNibblesSequence()

    @JvmName("unpackNibblesOf")
    fun ByteArray.unpackNibbles(): Sequence<UInt> = unpackNibblesSequence()

    /** Two nibbles a byte, the first in the high half; an odd last nibble is paired with [fill]. */
    fun packNibbles(nibbles: Sequence<UInt>, fill: Int = 0): ByteArray =
        nibbles.chunked(2).map { pair -> ((pair[0].toInt() shl 4) or (pair.getOrNull(1)?.toInt() ?: fill)).toByte() }.toList().toByteArray()

    fun Sequence<UInt>.packNibbles(): ByteArray = packNibbles(this)
}
