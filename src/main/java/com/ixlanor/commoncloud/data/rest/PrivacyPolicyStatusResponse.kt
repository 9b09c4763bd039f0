/*
 * Models the privacy-policy status payload: a URL plus a version that travels in JSON as a
 * "major.minor" string. PrivacyPolicyVersionSerializer converts between that string and the
 * two-integer PrivacyPolicyVersion, which picks it up through its @Serializable(with) annotation.
 */
package com.ixlanor.commoncloud.data.rest

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class PrivacyPolicyStatusResponse(
    val version: PrivacyPolicyVersion,
    val url: String,
) {
    @Serializable(with = PrivacyPolicyVersionSerializer::class)
    data class PrivacyPolicyVersion(
        val major: Int,
        val minor: Int,
    )

    object PrivacyPolicyVersionSerializer : KSerializer<PrivacyPolicyVersion> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("PrivacyPolicyVersion", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): PrivacyPolicyVersion {
            val parts = decoder.decodeString().split(".")
            // Non-numeric or negative parts become null, so strings like "-1.2" or "a.2" are
            // rejected.
            val major = parts.getOrNull(0)?.toIntOrNull()?.takeIf { it >= 0 }
            val minor = parts.getOrNull(1)?.toIntOrNull()?.takeIf { it >= 0 }

            // For example, "2.10" yields 2 and 10, while "2" lacks a minor and "2.1.0" has three
            // parts, so both throw and decoding of the whole response fails.
            return if (major == null || minor == null || parts.size != 2) {
                throw SerializationException("Invalid privacy policy version format")
            } else {
                PrivacyPolicyVersion(major, minor)
            }
        }

        override fun serialize(encoder: Encoder, value: PrivacyPolicyVersion) {
            encoder.encodeString("${value.major}.${value.minor}")
        }
    }
}
