package com.ixlanor.info

/** User category as the who-am-I service names it. */
enum class UserCategory(val identifier: String) {
    Consumer("consumer"),
    Employee("employee"),
    ;

    companion object {
        fun fromIdentifier(type: String): UserCategory? = entries.firstOrNull { it.identifier == type }
    }
}

enum class DeviceType {
    FKS934_PASCAL,
    FKS934_BEANS,
    BT001,
}

/** Knuth's DEK string hash (32 bit), the path hash of files on the watch. */
fun String.dekHash(): UInt {
    var hash = length.toUInt()
    for (c in this) {
        hash = ((hash shl 5) xor (hash shr 27)) xor c.code.toUInt()
    }
    return hash
}
