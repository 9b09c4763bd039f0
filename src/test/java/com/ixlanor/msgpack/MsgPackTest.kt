/*
 * Checks the MsgPack wrapper by encoding and decoding. The cases are an empty pack, a large
 * unsigned integer, string map values, the three newArray overloads and a failed binary read.
 */
package com.ixlanor.msgpack

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

// Robolectric: msgpack-core reads android.os.Build when Android classes are on the class path.
@RunWith(RobolectricTestRunner::class)
class MsgPackTest {
    /**
     * Encoding and then decoding makes each check see what a reader of the bytes would see.
     */
    private fun roundTrip(pack: MsgPack) = MsgPack.fromBytes(pack.toMsgPackBytes())

    @Test
    fun emptyReplyIsNil() {
        val empty = roundTrip(MsgPack.newEmpty())
        assertTrue(empty.isNilValue)
        // An empty pack encodes to exactly one byte.
        assertArrayEquals(byteArrayOf(0xc0.toByte()), MsgPack.newEmpty().toMsgPackBytes())
    }

    @Test
    fun uint32BeyondIntIsReadAsLong() {
        // uint32 0xfffffffe, as the watch sends a file generation
        val pack = MsgPack.fromBytes(byteArrayOf(0xce.toByte(), -1, -1, -1, -2))
        // The value lies above Int.MAX_VALUE, so it must come back as a positive Long; toUInt
        // keeps the same bits.
        assertEquals(4294967294L, pack.asLong())
        assertEquals(4294967294u, pack.asLong().toUInt())
    }

    @Test
    fun stringValuesGiveTheirRawText() {
        // A one-entry map holding a string value, which toString gives back as plain text.
        val map = MsgPack.fromBytes(
            byteArrayOf(0x81.toByte(), 0x05, 0xa8.toByte()) + "datetime".toByteArray(),
        ).map
        assertEquals("datetime", map.getValue(5).toString())
    }

    @Test
    fun arrayFormsEncodeAlike() {
        val values: Array<Any> = arrayOf(1, "a", true)
        // The Array, List and spread vararg forms all encode to the same bytes.
        val fromArray = MsgPack.newArray(values).toMsgPackBytes()
        assertArrayEquals(fromArray, MsgPack.newArray(values.toList()).toMsgPackBytes())
        assertArrayEquals(fromArray, MsgPack.newArray(*values).toMsgPackBytes())
        assertEquals(3, roundTrip(MsgPack.newArray(values)).asList().size)

        // one ByteArray is one binary element
        val bin = roundTrip(MsgPack.newArray(ByteArray(1))).asList()
        assertEquals(1, bin.single().asByteArray().size)
    }

    /**
     * Reading a non-binary value as bytes throws IOException.
     */
    @Test(expected = IOException::class)
    fun nonBinaryAsByteArrayThrowsIOException() {
        roundTrip(MsgPack.newInt(3)).asByteArray()
    }
}
