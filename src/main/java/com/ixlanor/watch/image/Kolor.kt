/*
 * Stores a color as one ARGB Int, alpha in the top byte and blue in the lowest, and reads each
 * channel back by shifting and masking with 0xFF; hex text that fails to parse gives opaque black.
 */
package com.ixlanor.watch.image

import com.ixlanor.logger.warn
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@JvmInline
public value class Kolor(public val argb: Int) {

    public val red: Int
        get() = (argb shr 16) and 0xFF

    public val green: Int
        get() = (argb shr 8) and 0xFF

    public val blue: Int
        get() = argb and 0xFF

    public val alpha: Int
        get() = (argb shr 24) and 0xFF

    override fun toString(): String = "Kolor(red=$red, green=$green, blue=$blue, alpha=$alpha)"

    public companion object {

        public fun fromArgb(red: Int, green: Int, blue: Int, alpha: Int = 255): Kolor {
            // Components aren't masked, so each must lie in 0..255 or it spills into the next
            // byte.
            val color = (alpha shl 24) or (red shl 16) or (green shl 8) or blue
            return Kolor(color)
        }

        // Missing leading digits are filled with F, so a six-digit color is fully opaque.
        public fun fromHex(hexString: String): Kolor = try {
            // Parsing as Long lets eight digits such as FF000000 exceed Int range; toInt keeps the
            // low 32 bits, giving a negative Int.
            Kolor(hexString.removePrefix("#").padStart(8, 'F').toLong(16).toInt())
        } catch (e: Exception) {
            warn("color", throwable = e) { "hex $hexString isn't valid, returning black" }
            Kolor(-0x1000000)
        }
    }
}
