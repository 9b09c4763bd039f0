/*
 * Lazily yields 64 colours, one for each mix of the levels 0, 0x40, 0x80 and 0xC0 across red,
 * green and blue.
 */
package com.ixlanor.secondo.screens.debugsettings

import com.ixlanor.watch.image.Kolor

internal fun colours(): Sequence<Kolor> = sequence {
    for (r in 0..3) {
        for (g in 0..3) {
            for (b in 0..3) {
                yield(Kolor.fromArgb(red = r * 0x40, green = g * 0x40, blue = b * 0x40))
            }
        }
    }
}
