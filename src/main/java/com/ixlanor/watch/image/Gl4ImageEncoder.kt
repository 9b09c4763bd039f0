/*
 * Turns a list of ARGB pixels into a chunked byte image. Alpha is flattened first, then each pixel
 * becomes a palette index: the nearest gray among the predefined colors for 2-bit grayscale, or a
 * picker-chosen palette for the 4-bit formats. Fully transparent rows at the top and bottom are
 * trimmed, and the indexes are bit-packed row by row, with packRle adding nibble run-length coding
 * for the packed format. compress drives the whole path and writes magic bytes, a header chunk, a
 * palette chunk for the palette formats only, then the data chunk.
 */
package com.ixlanor.watch.image

import com.ixlanor.bytes.ByteUtils
import com.ixlanor.watch.image.Gl4Codec.Format
import com.ixlanor.watch.image.pickers.PaletteData
import com.ixlanor.watch.image.pickers.PalettePicker
import kotlin.math.abs
import kotlin.math.pow

object Gl4ImageEncoder {

    class EncodeException(message: String) : RuntimeException(message)

    /**
     * Pixels with alpha under 10 become Kolor(0); the rest are premultiplied and made opaque, e.g.
     * alpha 128 and red 200 give red 100 (128/255 * 200 = 100.4, truncated).
     */
    private fun cleanAlpha(data: List<Kolor>): List<Kolor> = data.map { pixel ->
        if (pixel.alpha < 10) Kolor(0) else {
            val r = ((pixel.alpha / 255.0) * pixel.red).toInt()
            val g = ((pixel.alpha / 255.0) * pixel.green).toInt()
            val b = ((pixel.alpha / 255.0) * pixel.blue).toInt()
            Kolor.fromArgb(r, g, b, 255)
        }
    }

    /**
     * Returns the span from the first to the last row holding any pixel that canBeRemoved rejects,
     * or null when every row is removable; empty rows between them stay inside the range.
     */
    private fun <T> findNonEmptyRows(
        rowSize: Int,
        nofRows: Int,
        data: List<T>,
        canBeRemoved: (pixel: T) -> Boolean,
    ): IntRange? {
        fun isEmptyRow(row: Int) = data.subList(rowSize * row, rowSize * (row + 1)).all { canBeRemoved(it) }
        val topRow = (0 until nofRows).firstOrNull { row -> !isEmptyRow(row) } ?: return null
        val bottomRow = (0 until nofRows).last { row -> !isEmptyRow(row) }
        return topRow..bottomRow
    }

    // Weighted sum of the color components, gamma-encoded and scaled to 0..255
    private fun pixelToGrayscaleValue(component: Kolor): Int {
        val r = component.red / 255.0
        val g = component.green / 255.0
        val b = component.blue / 255.0
        val linearRgb = 0.2126 * r + 0.7152 * g + 0.0722 * b
        // This is the sRGB transfer curve, with a linear segment below 0.0031308 and a power curve
        // above it; white gives 1.055 - 0.055 = 1.0, so 255.
        val srgbRgb = if (linearRgb <= 0.0031308) {
            (12.92f * linearRgb).toFloat()
        } else {
            (1.055f * linearRgb.pow(1.0 / 2.4) - 0.055).toFloat()
        }
        return (srgbRgb * 255).toInt()
    }

    private fun findGrayscalePalette(originalData: List<Kolor>): PaletteData {
        val palette = Gl4Codec.predefinedColors
        val grayscalePalette = palette.mapIndexed { index, color ->
            Pair(index, pixelToGrayscaleValue(color))
        }

        return PaletteData(
            palette,
            originalData.map { component ->
                val grayscale = pixelToGrayscaleValue(component)
                // minBy keeps the first closest entry, so ties go to the lower palette index.
                grayscalePalette.minBy { closestGrayscale -> abs(grayscale - closestGrayscale.second) }.first
            },
        )
    }

    internal fun packRle(imgData: ByteArray): ByteArray {
        val pixels = Gl4Codec.unpackNibbles(imgData).toList()
        val repeat = 15u

        return Gl4Codec.packNibbles(sequence {
            var pos = 0
            while (pos < pixels.size) {
                val next = pixels[pos]
                // A literal 15 would read as the escape, so even a single 15 becomes a run (15,
                // 15, 0), while other values need four repeats before a run is used.
                val threshold = if (next == repeat) 1 else 4
                // The count nibble stores len - threshold, which must fit 0..15, so longer runs
                // split: 25 fives give 15, 5, 15 and then 15, 5, 2.
                val maxLength = threshold + 15
                val count = (pos until pixels.size).takeWhile { i -> pixels[i] == next }.size
                val len = minOf(count, maxLength)
                if (len < threshold) {
                    for (i in 0 until len) {
                        yield(pixels[pos + i])
                    }
                } else {
                    // Runs of threshold or more (any 15, which escapes) become three nibbles, e.g. ten 5s give 15, 5, 6.
                    yield(repeat)
                    yield(next)
                    yield((len - threshold).toUInt())
                }
                pos += len
            }
        }, repeat.toInt())
    }

    private fun makePaletteChunk(palette: List<Kolor>): List<ByteArray> {
        // Only the colors after the predefined ones are written; the predefined colors are not
        // stored in the chunk.
        val colors = palette.drop(Gl4Codec.predefinedColors.size)
        // The size counts only the chunk data, one count byte plus four bytes per color, and
        // excludes the size field and the type.
        return buildList {
            // Chunk total size
            add(ByteUtils.encodeUInt32LE((colors.size * 4 + 1).toUInt()))
            // Chunk type "palette"
            add(Gl4Codec.chunkTypePalette)
            // Chunk data:
            // - nof colors
            add(ByteUtils.encodeUInt8(colors.size.toUByte()))
            // - colors list in ARGB format
            addAll(colors.map { color -> ByteUtils.encodeUInt32LE(color.argb.toUInt()) })
        }
    }

    internal fun compress(
        width: Int,
        height: Int,
        pixels: List<Kolor>,
        format: Format,
        palettePicker: PalettePicker,
    ): ByteArray {
        // An empty pixel list yields no bytes at all, not even the magic bytes or the header.
        if (pixels.isEmpty()) {
            return byteArrayOf()
        }

        if (pixels.size != width * height) {
            throw EncodeException("Pixel list size does not match image dimensions")
        }

        val cleanedAlpha = cleanAlpha(pixels)

        val bitDepth = format.bitDepth
        val pickedPalette = when (format) {
            Format.GRAYSCALE_2BIT -> findGrayscalePalette(
                cleanedAlpha,
            )

            // The picker starts from the predefined colors and is asked for 6 more.
            Format.PALETTE_4BIT, Format.PALETTE_4BIT_PACK -> palettePicker.calculatePalette(
                Gl4Codec.predefinedColors,
                6,
                cleanedAlpha,
            )
        }

        // Remove fully transparent rows from the top and bottom
        val rows = findNonEmptyRows(width, height, cleanedAlpha) { pixel ->
            pixel.alpha == 0
        } ?: IntRange.EMPTY

        // Columns are never trimmed, so editedWidth equals width and the x offset is always 0.
        val cols = 0 until width

        val editedWidth = cols.last - cols.first + 1
        // When every row is transparent, rows is IntRange.EMPTY (1..0), so editedHeight is 0 and
        // no pixel data is written.
        val editedHeight = rows.last - rows.first + 1

        // Each row is padded to whole bytes, e.g. width 5 at 4 bits needs (20 + 7) / 8 = 3 bytes.
        val stride = (editedWidth * bitDepth + 7) / 8
        var imgData = ByteArray(stride * editedHeight)

        var outIndex = 0

        for (row in rows) {
            for (col in cols) {
                val index = row * width + col
                // Bytes fill from the most significant bit: at 4 bits, outIndex 0 shifts by 4 into
                // the high nibble and outIndex 4 shifts by 0 into the low nibble. New bits are
                // ORed over the existing ones, so each index must fit in bitDepth bits.
                imgData[outIndex / 8] = ((pickedPalette.indexes[index] shl (8 - bitDepth - outIndex % 8)) or (imgData[outIndex / 8].toInt() and 0xFF)).toByte()
                outIndex += bitDepth
            }
            // Advances to the next byte boundary so every row starts on a fresh byte, e.g.
            // outIndex 20 moves to 24.
            outIndex += (8 - (outIndex % 8)) % 8
        }

        if (format == Format.PALETTE_4BIT_PACK) {
            // Pack RLE encoded image
            imgData = packRle(imgData)
            // Packing can grow the data, since even a lone 15 costs three nibbles; such output is
            // rejected instead of written.
            if (imgData.size > stride * editedHeight) {
                throw EncodeException("Packed image is larger than unpacked")
            }
        }

        // The size 12 counts the data below: five 16-bit fields plus two single bytes.
        val headerChunk = listOf(
            // Chunk total size
            ByteUtils.encodeUInt32LE(12u),
            // Chunk type "header"
            Gl4Codec.chunkTypeHeader,
            // Chunk data:
            // - raw image width,
            ByteUtils.encodeUInt16LE(width.toUShort()),
            // - raw image height,
            ByteUtils.encodeUInt16LE(height.toUShort()),
            // - processed image height,
            ByteUtils.encodeUInt16LE(editedHeight.toUShort()),
            // - x offset
            ByteUtils.encodeInt16LE(cols.first.toShort()),
            // - y offset
            ByteUtils.encodeInt16LE(rows.first.toShort()),
            // - amount of bits per color
            ByteUtils.encodeUInt8(bitDepth.toUByte()),
            // - color format
            ByteUtils.encodeUInt8(format.colorFormat.toUByte()),
        )

        // If we are using a palette, create the palette chunk
        val paletteChunk = when (format) {
            Format.GRAYSCALE_2BIT -> null

            Format.PALETTE_4BIT, Format.PALETTE_4BIT_PACK -> makePaletteChunk(pickedPalette.palette)
        }

        val dataChunk = listOf(
            // Chunk total size
            ByteUtils.encodeUInt32LE(imgData.size.toUInt()),
            // Chunk type "data"
            Gl4Codec.chunkTypeData,
            // Chunk data:
            // - image data
            imgData,
        )

        // Chunks are joined in a fixed order: magic bytes, header, palette when present, then
        // data.
        return ByteUtils.flatten(buildList {
            // Magic bytes
            add(Gl4Codec.magicBytes)
            addAll(headerChunk)
            if (paletteChunk != null) {
                addAll(paletteChunk)
            }
            addAll(dataChunk)
        })
    }
}
