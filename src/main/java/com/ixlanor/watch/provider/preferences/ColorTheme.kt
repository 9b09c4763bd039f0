package com.ixlanor.watch.provider.preferences

/** The colour theme of a display watch; Sku follows the watch model's own colours. */
enum class ColorTheme(val id: Int) {
    Sku(0);

    companion object {
        fun fromId(id: Int): ColorTheme = entries.firstOrNull { it.id == id } ?: Sku
    }
}
