// Stand-in for a watch found over Bluetooth: the model the app connects to when the setting
// use_stand_in_watch is on (these machines have no watch). It knows the commands the app's
// connect and sync send, and reports a model, a product code and build info as a watch would.
package com.ixlanor.stubs

import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.fitness.FitnessMetric
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.msgpack.core.MessagePack
import org.msgpack.value.Value
import org.msgpack.value.ValueFactory.newArray
import org.msgpack.value.ValueFactory.newInteger
import org.msgpack.value.ValueFactory.newMap
import org.msgpack.value.ValueFactory.newString
import java.time.LocalDate

private val commands = listOf(
    "cap", "datetime", "settings", "alarm", "sync_done", "fastmode", "alert", "recalibrate",
    "status_buildinfo", "status_buildinfo_bl", "file", "status_crash", "crash", "debug_apperror", "file_group",
    "steps_day", "history", "fitness_session_data", "fitness_current_metrics", "fitness_heartrate_live",
    "new_notif", "remove_notif", "call", "disp_color",
    "comp_def", "stopwatch",
)

private val definitions = mapOf(
    "map_settings" to listOf("brightness", "handedness", "vibration"),
    "map_buildinfo" to listOf("version", "hash", "date"),
    "map_error" to listOf("app_error", "error_code"),
    "map_fitness_metrics" to FitnessMetric.entries.map { it.metric },
)

/** The steps the stand-in watch counted per day (a test or the start sets them); kept across connections. */
val standInStepsByDay: MutableMap<LocalDate, Int> = mutableMapOf()

/**
 * The fitness records the stand-in watch holds (a test sets them before the start); kept across connections.
 * Each is a time in epoch milliseconds and its metrics by their names in map_fitness_metrics, e.g.
 * `"heartrate" to listOf(72, 4)` (mean, variance), `"heartrate_low" to listOf(58, 0)`, `"sleep_state" to 2`,
 * `"walk_steps" to 1200`, `"distance" to 900`, `"energy_expenditure" to 80`, `"session_event" to 0`, `"session_id" to 7`.
 */
val standInFitnessRecords: MutableList<Pair<Long, Map<String, Any>>> = mutableListOf()

/** The stand-in found last, to look at what the app wrote to it. */
var foundStandInWatch: StandInWatch? = null
    private set

/** Whether the stand-in found next is a display watch (with GL4 firmware), which keeps the apps' images written to it. */
var standInDisplayWatch = false

/** The firmware version the stand-in found next reports. */
var standInFirmwareVersion = "1.0.0"

/** A stand-in watch of the two-plus-two model that has just been found; it reports file results to the app's watch. */
suspend fun standInWatch(): StandInWatch = StandInWatch(commands, definitions, "Stand-in BT001", standInStepsByDay, standInFitnessRecords).apply {
    foundStandInWatch = this
    fileResultListener = { pathHash, code -> ProviderFactory.getWatch().fileSystem?.onFileResult(pathHash, code) }
    pressListener = { code, presses ->
        withContext(Dispatchers.Main) { ProviderFactory.getWatch().behaviours.execute(code, ButtonAction.entries.first { it.id == presses }) }
    }
    report("cap", map("device_type" to str("BT001"), "watchface_layout" to newArray(newInteger(2), newInteger(2)),
        "buttons" to newInteger(3), "sku" to str("S0001"), "display" to newInteger(if (standInDisplayWatch) 1 else 0), "gl4" to newInteger(if (standInDisplayWatch) 1 else 0)))
    report("status_buildinfo", newMap(mapOf(num("version") to str(standInFirmwareVersion), num("hash") to str("0a1b2c"))))
    report("status_buildinfo_bl", newMap(mapOf(num("version") to str("0.9.0"))))
}

private fun str(s: String): Value = newString(s)

private fun map(vararg entries: Pair<String, Value>): Value = newMap(entries.associate { newString(it.first) to it.second })

private fun StandInWatch.num(name: String): Value = newInteger(numberOf(name))

/** Puts a value in the stand-in's state the way the firmware fills its own. */
private suspend fun StandInWatch.report(name: String, value: Value) {
    val bytes = MessagePack.newDefaultBufferPacker().use {
        it.packValue(newMap(mapOf(newInteger(numberOf(name)) to value)))
        it.toByteArray()
    }
    write(bytes)
}
