/*
 * Converts between the numeric ids the watch uses and enums for workout events, workout types,
 * power state and wrist state. Each fromId searches the entries in order and returns a fallback
 * entry for an id it does not list, so unexpected watch values never throw. The serializers pass
 * these ids through kotlinx.serialization as plain ints.
 */
package com.ixlanor.watch.fitness

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

enum class SessionEvent(val id: Int) {
    Start(0), Stop(1), Pause(2), Resume(3), Unknown(-1);

    companion object {
        /**
         * An id with no entry, such as 7, gives Unknown.
         */
        fun fromId(id: Int): SessionEvent = entries.firstOrNull { it.id == id } ?: Unknown
    }
}

enum class SessionType(val id: Int) {
    Other(0), Running(1), Walking(2), Bike(3);

    companion object {
        /**
         * The id is nullable. Null matches no entry, so null and any unlisted id both give Other.
         */
        fun fromId(id: Int?): SessionType = entries.firstOrNull { it.id == id } ?: Other
    }
}

enum class PowerState(val id: Int) {
    Off(0), On(1), Charging(2), Unknown(-1);

    companion object {
        fun fromId(id: Int): PowerState = entries.firstOrNull { it.id == id } ?: Unknown
    }
}

@Serializable
enum class WristState(val id: Int) {
    Off(0), On(1), Unknown(-1);

    companion object {
        fun fromId(id: Int): WristState = entries.firstOrNull { it.id == id } ?: Unknown
    }
}

/** Writes an id enum as its id number. */
abstract class IdSerializer<T>(name: String, private val id: (T) -> Int, private val fromId: (Int) -> T) : KSerializer<T> {
    /**
     * The descriptor is a primitive INT, so each value is encoded as a bare number. Decoding goes
     * through fromId, so an unknown number decodes to the fallback entry instead of failing.
     */
    override val descriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: T) = encoder.encodeInt(id(value))

    override fun deserialize(decoder: Decoder): T = fromId(decoder.decodeInt())
}

object SessionEventSerializer : IdSerializer<SessionEvent>("SessionEvent", { it.id }, SessionEvent::fromId)

object SessionTypeSerializer : IdSerializer<SessionType>("SessionType", { it.id }, SessionType::fromId)

object PowerStateSerializer : IdSerializer<PowerState>("PowerState", { it.id }, PowerState::fromId)
