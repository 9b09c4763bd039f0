/*
 * Decodes a Gl4 byte array into a Mitmap of ARGB ints. The magic bytes are followed by a fixed
 * 12-byte header chunk, then a palette chunk (only for the two palette formats), then a data
 * chunk; in the PACK format the data is nibble run-length packed. These chunks must be read in
 * that order because each reader consumes bytes from the same ByteArrayReader position. Packed
 * pixel indices are looked up in the predefined colors followed by the palette. The resulting
 * colors are written at the header offsets into a canvas that starts fully transparent. Format,
 * length and size mismatches raise DecodeException.
 */
package com.ixlanor.watch.image

import com.ixlanor.bytes.ByteArrayReader
import com.ixlanor.bytes.reader
import com.ixlanor.logger.verbose

object Gl4ImageDecoder {
    /**
     * Header width and height set the canvas size, while rows and the offsets decide which area
     * the data fills; pixels outside that area stay transparent.
     */
    internal fun decodeToMitmap(bytes: ByteArray): Mitmap {
        if (!startsWithMagicNumber(bytes)) {
            throw DecodeException("Invalid format type")
        }
        return bytes.reader {

            val header: Header

            skip(Gl4Codec.magicBytes.size)
            header = readHeader()

            val totalPixels = header.width.toInt() * header.height.toInt()
            // Caps the canvas at one million pixels before the pixel array is allocated.
            if (totalPixels.toUInt() > 1000000u) {
                throw DecodeException("Too large image")
            }

            val transparent = Kolor.fromArgb(0, 0, 0, 0).argb

            val pixels = IntArray(totalPixels) { transparent }

            val palette = mutableListOf<Kolor>()
            when (header.format) {
                // Grayscale images have no palette chunk, so only the predefined colors can be
                // indexed.
                Gl4Codec.Format.GRAYSCALE_2BIT -> { }
                Gl4Codec.Format.PALETTE_4BIT,
                Gl4Codec.Format.PALETTE_4BIT_PACK -> {
                    val chunk = readPaletteChunk()
                    palette.addAll(chunk)
                }
            }
            // Predefined colors take the lowest indices and palette entries follow them, so a
            // palette entry's index is its position plus the number of predefined colors.
            val availableIndexedColors = Gl4Codec.predefinedColors + palette
            val colorIndexToKolor = availableIndexedColors.mapIndexed { i, kolor -> i to kolor }.toMap()

            val data = readImageData()
            val expanded = if (header.format == Gl4Codec.Format.PALETTE_4BIT_PACK) {
                unpackRle(data)
            } else {
                data
            }
            verbose { "nbrPixels=${totalPixels.toUInt()}, expanded_size=${expanded.size}" }
            // This check runs after unpacking, so for PALETTE_4BIT_PACK only the unpacked length
            // is compared with the header.
            if (expanded.size != header.expectedImageDataSize()) throw DecodeException("Image data length does not match header")

            val bitDepth = header.format.bitDepth
            // Each row is padded to a whole byte
            val colBitPadding = (8 - header.cols.toInt() * bitDepth % 8) % 8

            // Builds bitDepth low one-bits, e.g. 0b1111 for 4 bits or 0b11 for 2 bits.
            val mask = (1..bitDepth).fold(0) { acc, _ -> (acc shl 1) or 0x01 }

            for (row in 0 until header.rows.toInt()) {
                for (col in 0 until header.cols.toInt()) {
                    // Pixels are packed from the most significant bit down. For example, with 5
                    // columns at 4 bits, row 1 col 0 gives 1*4 + 5*4 = 24, which selects byte 3
                    // shifted right by 4.
                    val bitPos = row * colBitPadding + (row * header.cols.toInt() + col) * bitDepth
                    val index = bitPos / 8
                    val shift = 8 - (bitPos % 8) - bitDepth
                    val unmaskedIndex = expanded[index].toUByte().toInt() ushr shift
                    val colorIndex = unmaskedIndex and mask
                    // An index beyond the predefined colors plus the palette size is rejected
                    // rather than drawn.
                    val kolor = colorIndexToKolor[colorIndex] ?: throw DecodeException("Unmapped index ($colorIndex) in image")
                    val destIndex = (row + header.yOffset) * header.width.toInt() + (col + header.xOffset)
                    if (destIndex !in pixels.indices) throw DecodeException("Pixel outside image bounds")
                    pixels[destIndex] = kolor.argb
                }
            }

            Mitmap(header.width.toInt(), header.height.toInt(), pixels, formatType = FormatType.Gl4(header.format))
        }
    }

    /**
     * Thrown for structural problems found while decoding.
     */
    @OptIn(ExperimentalUnsignedTypes::class)
    class DecodeException(message: String) : RuntimeException(message)

    @OptIn(ExperimentalUnsignedTypes::class)
    data class ChunkDef(val length: Int, val type: Byte)

    @OptIn(ExperimentalUnsignedTypes::class)
    data class Header(
        val width: UShort,
        val height: UShort,
        val rows: UShort,
        val xOffset: Short,
        val yOffset: Short,
        val format: Gl4Codec.Format,
    ) {
        /**
         * Every row spans the full image width; only xOffset shifts where it lands.
         */
        val cols = width

        /**
         * Bytes per row are rounded up to whole bytes, then multiplied by rows; 5 columns at 4
         * bits give 3 bytes per row.
         */
        fun expectedImageDataSize(): Int {
            return (format.bitDepth * cols.toInt() + 7) / 8 * rows.toInt()
        }
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    private fun ByteArrayReader.readChunkDef(): ChunkDef {
        val length = uInt32LE()
        val type = getBytes(1)[0]
        return ChunkDef(length.toInt(), type)
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    private fun findMatchingFormat(bitDepth: Int, colorFormat: Int): Gl4Codec.Format {
        val possible = Gl4Codec.Format.entries.filter { it.bitDepth == bitDepth && it.colorFormat == colorFormat }
        // Both zero matches and several matches are rejected.
        if (possible.size != 1) throw DecodeException("Unsupported combination of bit depth and color format")
        return possible[0]
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    private fun ByteArrayReader.readHeader(): Header {

        val chunkDef = readChunkDef()

        if (chunkDef.type != Gl4Codec.chunkTypeHeader[0]) {
            throw DecodeException("Expected header chunk")
        }

        // The 12 bytes are three unsigned 16-bit sizes, two signed 16-bit offsets and two
        // single-byte format fields, read in that order below.
        if (chunkDef.length != 12) throw DecodeException("Unexpected header chunk length")

        return Header(
            width = uInt16LE(),
            height = uInt16LE(),
            rows = uInt16LE(),
            xOffset = int16LE(),
            yOffset = int16LE(),
            format = findMatchingFormat(uInt8LE().toInt(), uInt8LE().toInt()),
        )
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    private fun ByteArrayReader.readImageData(): ByteArray {
        val chunkDef = readChunkDef()
        if (chunkDef.type != Gl4Codec.chunkTypeData[0]) throw DecodeException("Expected data chunk")
        return getBytes(chunkDef.length)
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    private fun ByteArrayReader.readPaletteChunk(): List<Kolor> {
        val chunkDef = readChunkDef()
        if (chunkDef.type != Gl4Codec.chunkTypePalette[0]) throw DecodeException("Expected palette chunk")
        val nEntries = uInt8LE().toInt()
        // The length is one count byte plus four bytes per entry, so 3 entries need a length of
        // 13.
        if (chunkDef.length != 1 + nEntries * 4) throw DecodeException("Unexpected chunk length")
        return List(nEntries) {
            Kolor(uInt32LE().toInt())
        }
    }

    internal fun startsWithMagicNumber(bytes: ByteArray): Boolean {
        // Input shorter than the magic bytes yields a shorter list and so compares unequal.
        return bytes.take(Gl4Codec.magicBytes.size).equals(Gl4Codec.magicBytes.asList())
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    internal fun unpackRle(packed: ByteArray): ByteArray = with(Gl4Codec) {
        val iterator = packed.unpackNibbles().iterator()

        sequence {
            while (iterator.hasNext()) {
                val value = iterator.next().toInt()
                if (value == 0x0F) {
                    // A trailing 0xF with nothing after it ends the output.
                    if (!iterator.hasNext()) return@sequence
                    val value2 = iterator.next().toInt()
                    val extra = if (value2 == 0x0F) 1 else 4
                    val repeatCount = iterator.next().toInt() + extra
                    repeat(repeatCount) {
                        yield(value2.toUInt())
                    }
                } else {
                    yield(value.toUInt())
                }
            }
        }.packNibbles()
    }
}
