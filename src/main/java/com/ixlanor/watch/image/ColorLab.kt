/*
 * Converts colours between sRGB and CIELAB and measures their distance. toLab undoes the sRGB
 * gamma, maps to XYZ, divides by the white point and applies the CIELAB curve. toKolor runs those
 * steps back.
 */
package com.ixlanor.watch.image

import kotlin.math.cbrt
import kotlin.math.pow
import kotlin.math.roundToInt

/** A colour in CIELAB (D65), where distances follow what the eye sees; alpha from 0 to 1. */
data class ColorLab(val l: Double, val a: Double, val b: Double, val alpha: Double)

/** The squared distance, colour weighted by [colorWeight] and alpha (scaled to the range of L) by [alphaWeight]. */
fun ColorLab.squaredDistanceTo(other: ColorLab, colorWeight: Double = 1.0, alphaWeight: Double = 1.0): Double {
    val dl = l - other.l
    val da = a - other.a
    val db = b - other.b
    /**
     * Scaling alpha by 100 matches L's range. For example, alphas 1 and 0.5 add 2500 times
     * alphaWeight.
     */
    val dAlpha = (alpha - other.alpha) * 100
    return colorWeight * (dl * dl + da * da + db * db) + alphaWeight * dAlpha * dAlpha
}

private const val XN = 0.95047
private const val ZN = 1.08883

private fun linear(channel: Int): Double = (channel / 255.0).let { if (it <= 0.04045) it / 12.92 else ((it + 0.055) / 1.055).pow(2.4) }

private fun gamma(value: Double): Int =
    ((if (value <= 0.0031308) 12.92 * value else 1.055 * value.pow(1 / 2.4) - 0.055) * 255).roundToInt().coerceIn(0, 255)

private fun f(t: Double): Double = if (t > 216.0 / 24389) cbrt(t) else (24389.0 / 27 * t + 16) / 116

/**
 * Mirrors f by testing t³ against the same threshold, so a value near it maps back to the side it
 * came from.
 */
private fun fInverse(t: Double): Double = if (t * t * t > 216.0 / 24389) t * t * t else (116 * t - 16) * 27 / 24389

fun Kolor.toLab(): ColorLab {
    val r = linear(red)
    val g = linear(green)
    val b = linear(blue)
    // For white, every row sums to its reference value, so fx, fy and fz are 1, giving L 100, a 0
    // and b 0.
    val fx = f((0.4124564 * r + 0.3575761 * g + 0.1804375 * b) / XN)
    val fy = f(0.2126729 * r + 0.7151522 * g + 0.0721750 * b)
    val fz = f((0.0193339 * r + 0.1191920 * g + 0.9503041 * b) / ZN)
    return ColorLab(116 * fy - 16, 500 * (fx - fy), 200 * (fy - fz), alpha / 255.0)
}

fun ColorLab.toKolor(): Kolor {
    val fy = (l + 16) / 116
    val x = fInverse(fy + a / 500) * XN
    val y = fInverse(fy)
    val z = fInverse(fy - b / 200) * ZN
    // gamma clamps channels to 0..255, so a Lab colour outside sRGB doesn't survive a round trip.
    return Kolor.fromArgb(
        gamma(3.2404542 * x - 1.5371385 * y - 0.4985314 * z),
        gamma(-0.9692660 * x + 1.8760108 * y + 0.0415560 * z),
        gamma(0.0556434 * x - 0.2040259 * y + 1.0572252 * z),
        (alpha * 255).roundToInt().coerceIn(0, 255),
    )
}
