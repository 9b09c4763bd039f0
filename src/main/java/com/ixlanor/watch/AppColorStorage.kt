/*
 * Persists per-type colors as #RRGGBB strings, keyed by the current identifier and type key;
 * setColor validates before writing, and getColor parses into a Kolor or falls back to the
 * caller's default.
 */
package com.ixlanor.watch

import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.image.Kolor

class AppColorStorage(private val identifier: () -> String) {

    private val tag = "AppColorStorage"

    private val storage: BasicStorage = ServiceLocator.storageFactory.createStorage("app-colors")

    private fun getStorageKey(type: AppColorType): String {
        // identifier is invoked on each call, so keys track its current value.
        return "${identifier()}:${type.key}"
    }

    private fun hexToKolor(hex: String): Kolor? {
        return if (isValidHex(hex)) {
            // Missing alpha digits are filled with 'F' (fully opaque)
            val hexString = hex.removePrefix("#").padStart(8, 'F')
            // For "#1A2B3C": "FF1A2B3C" exceeds Int range, so it is parsed as Long, then narrowed
            // to a negative Int.
            Kolor(hexString.toLong(16).toInt())
        } else {
            hex.warn(tag) { "Color ($hex) is not a valid hex. Must be in the format #RRGGBB." }
            null
        }
    }

    private fun isValidHex(hex: String): Boolean {
        val hexRegex = "^#[0-9a-fA-F]{6}$".toRegex()
        return hexRegex.find(hex) != null
    }

    val areAllAppColorsDownloaded: Boolean
        get() {
            // Checks key presence only; stored values are not revalidated here.
            return AppColorType.entries.all { storage.contains(getStorageKey(it)) }
        }

    fun getColor(type: AppColorType, defaultColor: Kolor): Kolor {
        val hex = storage.getString(getStorageKey(type))
        val kolor = hex?.let { hexToKolor(it) }
        return kolor ?: defaultColor
    }

    internal fun setColor(type: AppColorType, hex: String) {
        // Invalid input is logged and dropped, leaving any previous value in place.
        if (isValidHex(hex)) {
            debug(tag) { "Set new color for ${type.key}: $hex" }
            storage.put(getStorageKey(type), hex)
        } else {
            warn(tag) { "Invalid hex color for ${type.key}. Received $hex, but expected format is #RRGGBB." }
        }
    }
}
