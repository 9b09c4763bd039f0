/*
 * Sleep states by numeric id; parse gives null for an unknown id.
 */
package com.ixlanor.watch.workout

import kotlinx.serialization.Serializable

@Serializable
enum class SleepType(val id: Int) {
    Awake(0), Light(1), Deep(2);

    companion object {
        fun parse(id: Int): SleepType? = entries.firstOrNull { it.id == id }
    }
}
