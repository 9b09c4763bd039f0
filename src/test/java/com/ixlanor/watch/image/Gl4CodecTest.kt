package com.ixlanor.watch.image

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class Gl4CodecTest {
    private val red = Kolor.fromArgb(220, 30, 30)
    private val blue = Kolor.fromArgb(20, 40, 200)
    private val white = Kolor.fromArgb(255, 255, 255)

    private fun near(expected: Kolor, actual: Kolor) =
        abs(expected.red - actual.red) <= 2 && abs(expected.green - actual.green) <= 2 && abs(expected.blue - actual.blue) <= 2 && actual.alpha == 255

    // An image with a transparent first row, a white ground and a red and a blue block converts to packed GL4
    // with a k-means palette, and decodes to the same picture.
    @Test fun imageRoundTripsThroughPackedGl4() {
        val width = 12
        val height = 8
        val pixels = IntArray(width * height) { i ->
            val (x, y) = i % width to i / width
            when {
                y == 0 -> 0
                x < 4 && y < 5 -> red.argb
                x >= 8 -> blue.argb
                else -> white.argb
            }
        }
        val bytes = Mitmap(width, height, pixels, FormatType.Gl4(Gl4Codec.Format.PALETTE_4BIT_PACK)).getBytesGl4()

        val decoded = Gl4ImageDecoder.decodeToMitmap(bytes)
        assertEquals(width to height, decoded.width to decoded.height)
        assertEquals(FormatType.Gl4(Gl4Codec.Format.PALETTE_4BIT_PACK), decoded.formatType)
        pixels.forEachIndexed { i, argb ->
            if (argb == 0) assertEquals(0, decoded.pixels[i]) else assertTrue("pixel $i", near(Kolor(argb), Kolor(decoded.pixels[i])))
        }
    }

    // Grayscale images take the nearest of the watch's four greys; runs of the last nibble value decode as runs.
    @Test fun grayscaleAndRunsOfFifteen() {
        val grey = Kolor.fromArgb(100, 100, 100).argb
        val decoded = Gl4ImageDecoder.decodeToMitmap(Mitmap(4, 1, intArrayOf(grey, grey, white.argb, 0xFF000000.toInt()), FormatType.Gl4(Gl4Codec.Format.GRAYSCALE_2BIT)).getBytesGl4())
        assertEquals(listOf(Gl4Codec.predefinedColors[1], Gl4Codec.predefinedColors[1], white, Gl4Codec.predefinedColors[0]), decoded.pixels.map { Kolor(it) })

        val nibbles = byteArrayOf(0x1F, 0xF2.toByte(), 0x22, 0x22)
        assertEquals(nibbles.toList(), Gl4ImageDecoder.unpackRle(Gl4ImageEncoder.packRle(nibbles)).toList())
    }
}
