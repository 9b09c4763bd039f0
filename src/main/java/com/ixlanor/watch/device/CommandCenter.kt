package com.ixlanor.watch.device

import com.ixlanor.msgpack.MsgPack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * The definition maps read from the watch (map_cmd, map_fitness_metrics, map_settings, ...).
 * Their numbers share one space, so names are looked up and numbers translated across all of them.
 * Only map_cmd has a fixed number, so that the command map can be read first.
 */
class CommandCenter {
    private val definitions = MutableStateFlow<Map<String, Map<Int, String>>>(emptyMap())
    private var names: Map<Int, String> = mapOf(MAP_CMD_NUMBER to "map_cmd")
    private var numbers: Map<String, Int> = mapOf("map_cmd" to MAP_CMD_NUMBER)

    fun isMapKnown(key: String): Boolean = key in definitions.value

    fun parseDefinitionMapAndCache(key: String, definition: Map<Int, String>) {
        definitions.update { it + (key to definition) }
        names = definitions.value.values.fold(mapOf(MAP_CMD_NUMBER to "map_cmd")) { acc, map -> acc + map }
        numbers = names.entries.associate { (number, name) -> name to number }
    }

    /** The number of a command or definition name, or -1 when the watch does not know it. */
    fun getCommandNumber(name: String): Int = numbers[name] ?: -1

    fun hasCommand(name: String): Boolean = getCommandNumber(name) >= 0

    fun hasFastMode(): Boolean = hasCommand("fastmode")

    fun translate(number: Int): String = names[number] ?: number.toString()

    fun <T> translate(map: Map<Int, T>): Map<String, T> = map.mapKeys { (number, _) -> translate(number) }

    fun observeDefinition(key: String): Flow<Map<*, *>?> = definitions.map { it[key] }

    fun createWriteCommand(name: String, value: MsgPack): Command = createWriteCommand(this, name, value)

    companion object {
        const val MAP_CMD_NUMBER = 0
    }
}
