/*
 * Splits each byte lazily into its high nibble and then its low nibble, as unsigned values from 0
 * to 15.
 */
package com.ixlanor.watch.image

@OptIn(ExperimentalUnsignedTypes::class)
internal fun ByteArray.unpackNibblesSequence(): Sequence<UInt> = sequence {
    for (byt in this@unpackNibblesSequence) {
        yield(((byt.toInt() ushr 4) and 0x0F).toUInt())
        yield((byt.toInt() and 0x0F).toUInt())
    }
}
