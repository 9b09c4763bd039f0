/*
 * Wraps one immutable msgpack-core Value. The read side converts on every access, so map,
 * stringMap and asList each build a fresh Kotlin collection of new wrappers. The write side goes
 * through the companion factories, which turn Kotlin values into Values with toValue. fromBytes
 * and toMsgPackBytes convert between the wrapper and the wire bytes.
 */
package com.ixlanor.msgpack

import org.msgpack.core.MessagePack
import org.msgpack.value.Value
import org.msgpack.value.ValueFactory
import java.io.IOException

/**
 * One MessagePack value as sent to and read from the watch, over msgpack-core.
 * Command replies and definitions are maps with int keys ([map]); file listings use string keys ([stringMap]).
 */
class MsgPack private constructor(private val value: Value) {

    val isNilValue: Boolean get() = value.isNilValue
    val isMapValue: Boolean get() = value.isMapValue
    val isArrayValue: Boolean get() = value.isArrayValue
    val isIntegerValue: Boolean get() = value.isIntegerValue
    val isStringValue: Boolean get() = value.isStringValue

    /**
     * Every key must be an integer that fits an Int, or msgpack-core throws. If two keys are
     * equal, associate keeps the last entry.
     */
    val map: Map<Int, MsgPack>
        get() = value.asMapValue().map().entries.associate { (k, v) -> k.asIntegerValue().asInt() to MsgPack(v) }

    val stringMap: Map<String, MsgPack>
        get() = value.asMapValue().map().entries.associate { (k, v) -> k.asStringValue().asString() to MsgPack(v) }

    fun asList(): List<MsgPack> = value.asArrayValue().list().map { MsgPack(it) }

    /**
     * Throws if the integer lies outside Int range, for example a uint32 of 4000000000; use asLong
     * for those.
     */
    fun asInt(): Int = value.asIntegerValue().asInt()

    // uint32 values (file generations) do not fit an Int.
    fun asLong(): Long = value.asIntegerValue().asLong()

    /**
     * The explicit check fails with an IOException that shows the value, instead of msgpack-core's
     * cast exception.
     */
    fun asByteArray(): ByteArray {
        if (!value.isBinaryValue) throw IOException("Not a binary value: $value")
        return value.asBinaryValue().asByteArray()
    }

    /**
     * With secret set, every string and binary at any depth prints as "***". Numbers, booleans,
     * nil and map keys stay visible, so {1:"abc",2:5} prints as {1:"***",2:5}.
     */
    fun asReadableString(secret: Boolean): String = if (secret) masked(value) else toString()

    /**
     * use closes the packer after the bytes have been taken out of its buffer.
     */
    fun toMsgPackBytes(): ByteArray = MessagePack.newDefaultBufferPacker().use { packer ->
        packer.packValue(value)
        packer.toByteArray()
    }

    // A string gives its raw text: command and definition names are read through toString().
    override fun toString(): String = if (value.isStringValue) value.asStringValue().asString() else value.toString()

    private fun masked(v: Value): String = when {
        v.isStringValue || v.isBinaryValue -> "\"***\""
        v.isArrayValue -> v.asArrayValue().list().joinToString(",", "[", "]") { masked(it) }
        v.isMapValue -> v.asMapValue().map().entries.joinToString(",", "{", "}") { (k, e) -> "$k:${masked(e)}" }
        else -> v.toString()
    }

    companion object {
        /**
         * Reads only the first value in the bytes and ignores anything after it. An empty array
         * throws because no value can be read.
         */
        fun fromBytes(bytes: ByteArray): MsgPack = MessagePack.newDefaultUnpacker(bytes).use { MsgPack(it.unpackValue()) }

        // An empty reply is nil.
        fun newEmpty(): MsgPack = MsgPack(ValueFactory.newNil())

        fun newInt(value: Int): MsgPack = MsgPack(ValueFactory.newInteger(value))

        fun newBoolean(value: Boolean): MsgPack = MsgPack(ValueFactory.newBoolean(value))

        fun newString(value: String): MsgPack = MsgPack(ValueFactory.newString(value))

        fun newIntMap(map: Map<Int, Int>): MsgPack =
            MsgPack(ValueFactory.newMap(map.entries.associate { (k, v) -> ValueFactory.newInteger(k) to ValueFactory.newInteger(v) }))

        fun newArray(vararg values: Any?): MsgPack = MsgPack(ValueFactory.newArray(values.map { toValue(it) }))

        /**
         * The vararg and the Array overloads both compile to an Object[] parameter, so this JVM
         * name keeps them apart. A Kotlin call that passes an array picks this overload and packs
         * its elements.
         */
        @JvmName("newArrayOf")
        fun newArray(values: Array<*>): MsgPack = MsgPack(ValueFactory.newArray(values.map { toValue(it) }))

        fun newArray(values: List<*>): MsgPack = MsgPack(ValueFactory.newArray(values.map { toValue(it) }))

        /**
         * Converts recursively, so nested lists, arrays and maps (keys included) are packed as
         * well. An existing MsgPack is embedded as it is. UInt goes through Long, so 4000000000u
         * stays positive. Any other type, such as Char or LongArray, throws
         * IllegalArgumentException.
         */
        private fun toValue(v: Any?): Value = when (v) {
            null -> ValueFactory.newNil()
            is MsgPack -> v.value
            is Boolean -> ValueFactory.newBoolean(v)
            is Int -> ValueFactory.newInteger(v)
            is Long -> ValueFactory.newInteger(v)
            is Short -> ValueFactory.newInteger(v)
            is Byte -> ValueFactory.newInteger(v)
            is UInt -> ValueFactory.newInteger(v.toLong())
            is Float -> ValueFactory.newFloat(v)
            is Double -> ValueFactory.newFloat(v)
            is String -> ValueFactory.newString(v)
            is ByteArray -> ValueFactory.newBinary(v)
            is IntArray -> ValueFactory.newArray(v.map { ValueFactory.newInteger(it) })
            is Array<*> -> ValueFactory.newArray(v.map { toValue(it) })
            is List<*> -> ValueFactory.newArray(v.map { toValue(it) })
            is Map<*, *> -> ValueFactory.newMap(v.entries.associate { (k, e) -> toValue(k) to toValue(e) })
            else -> throw IllegalArgumentException("No MessagePack form for ${v::class}")
        }
    }
}
