// Stand-in for the watch (a device these machines lack): plays the watch's side of WatchBackend.
// It answers reads of its command and definition maps, decodes each command the app sends,
// keeps what was written and answers reads from that (nil for what was never written), stores
// written files and reports each file's result (an error when a file does not fit its storage).
// A forced app error (debug_apperror) sets its crash status until the app acknowledges the crash.
// It hands out the steps it counted per day, and its fitness records after a given time (or their
// number), each keyed by the numbers of its metric map. A press of a pusher reports the code the app wrote
// to that pusher (comp_def) and the number of presses. Not the firmware; no canned answers.
// It decodes and encodes with msgpack-core directly, apart from the app's own codec.
// It reports a made-up Bluetooth address, as it has no radio.
package com.ixlanor.stubs

import com.ixlanor.info.dekHash
import com.ixlanor.watch.device.CommandCenter
import com.ixlanor.watch.device.WatchBackend
import com.ixlanor.watch.fitness.SessionEvent
import org.msgpack.core.MessagePack
import org.msgpack.value.Value
import org.msgpack.value.ValueFactory
import java.io.IOException
import java.time.LocalDate

class StandInWatch(
    commands: List<String>,
    definitions: Map<String, List<String>> = emptyMap(),
    private val deviceName: String = "Stand-in watch",
    /** The steps the watch counted each day; it keeps them across connections. */
    private val stepsByDay: MutableMap<LocalDate, Int> = mutableMapOf(),
    /** The fitness records it holds: each a time in epoch milliseconds and its metrics by name (an Int, or a list of Ints). */
    private val fitnessRecords: List<Pair<Long, Map<String, Any>>> = emptyList(),
    /** A made-up Bluetooth address (locally administered), as the stand-in has no radio. */
    override val address: String = "02:00:00:00:B7:01",
) : WatchBackend {
    /** Each file's result as the watch reports it: the path hash of the file and a code, 0 for success. */
    var fileResultListener: (suspend (pathHash: UInt, code: Int) -> Unit)? = null

    /** Told of each pusher press: the code the app put on that pusher and the number of presses. */
    var pressListener: (suspend (code: Int, presses: Int) -> Unit)? = null

    /** The watch's maps by name, number to name; all numbers come from one counter. */
    private val maps = mutableMapOf<String, Map<Int, String>>()
    private val names = mutableMapOf(CommandCenter.MAP_CMD_NUMBER to "map_cmd")
    private val values = mutableMapOf<String, Value>()
    val files = java.util.concurrent.ConcurrentHashMap<String, ByteArray>()
    /** The notifications shown, by id: each new_notif until a remove_notif names its id. */
    val notifications = java.util.concurrent.ConcurrentHashMap<Int, Value>()

    /** The bytes of storage the watch has left for written files. */
    var freeSpace: Long = 4L * 1024 * 1024
    private val partialFiles = mutableMapOf<String, ByteArray>()

    init {
        var next = CommandCenter.MAP_CMD_NUMBER + 1
        val commandMap = (commands + definitions.keys).distinct().associateBy { next++ }
        maps["map_cmd"] = commandMap
        names += commandMap
        definitions.forEach { (key, entries) -> maps[key] = entries.associateBy { next++ } }
    }

    override fun getDeviceName(): String = deviceName

    /** The number of a name in one of the watch's maps. */
    fun numberOf(name: String): Int = maps.values.firstNotNullOf { map -> map.entries.firstOrNull { it.value == name }?.key }

    /** The value last written under a command name, or null. */
    fun written(name: String): Value? = values[name]

    override suspend fun read(bytes: ByteArray): ByteArray? {
        val (number, name, params) = decode(bytes)
        val reply = maps[name]?.let { definition ->
            val page = if (params.isNilValue) null else params.asArrayValue()[0].asIntegerValue().asInt()
            definitionPage(definition, page)
        } ?: when (name) {
            "file" -> readFile(params.asArrayValue()[0].asArrayValue().list())
            "steps_day" -> readStepsDay(params.asArrayValue()[0].asIntegerValue().asInt())
            "history" -> readHistory(params.asArrayValue().map { it.asIntegerValue().asLong() })
            "fitness_session_data" -> readSessionData(params.asArrayValue().map { it.asIntegerValue().asInt() })
            else -> values[name]
        } ?: return pack(ValueFactory.newNil())
        return pack(ValueFactory.newMap(mapOf(ValueFactory.newInteger(number) to reply)))
    }

    override suspend fun write(bytes: ByteArray) {
        val (_, name, value) = decode(bytes)
        if (name == "new_notif") notifications[value.asArrayValue()[0].asIntegerValue().asInt()] = value
        when (name) {
            "file_group" -> writeFileGroup(value.asArrayValue().list())
            "file" -> writeFilePart(value.asArrayValue().list())
            "debug_apperror" -> crash("app_error", value)
            "crash" -> values.remove("status_crash")
            "steps_day" -> writeStepsDay(value.asArrayValue().list().map { it.asIntegerValue().asInt() })
            "remove_notif" -> value.asArrayValue().forEach { notifications.remove(it.asIntegerValue().asInt()) }
            else -> values[name] = merged(values[name], value)
        }
    }

    /** A press of a pusher (0 the top one, 1 the bottom one), [presses] times in a row; a pusher with nothing on it stays silent. */
    suspend fun pressPusher(pusher: Int, presses: Int = 1) {
        val code = values["comp_def"]?.asArrayValue()?.list()?.getOrNull(pusher)?.asIntegerValue()?.asInt() ?: return
        if (code != 0) pressListener?.invoke(code, presses)
    }

    private fun decode(bytes: ByteArray): Triple<Int, String, Value> {
        val command = MessagePack.newDefaultUnpacker(bytes).use { it.unpackValue() }.asMapValue().map().entries.single()
        val number = command.key.asIntegerValue().asInt()
        val name = names[number] ?: throw IOException("Unknown command $number")
        return Triple(number, name, command.value)
    }

    // A forced error crashes the watch: its crash status holds the error, named by map_error, until the app acknowledges it.
    private fun crash(error: String, code: Value) {
        val info = ValueFactory.newMap(mapOf(ValueFactory.newInteger(numberOf("error_code")) to code))
        values["status_crash"] = ValueFactory.newMap(mapOf(ValueFactory.newInteger(numberOf(error)) to info))
    }

    private fun pack(value: Value): ByteArray = MessagePack.newDefaultBufferPacker().use {
        it.packValue(value)
        it.toByteArray()
    }

    private fun definitionPage(definition: Map<Int, String>, page: Int?): Value {
        val entries = definition.entries.toList()
        val shown = if (page == null) entries else entries.drop(page * PAGE_SIZE).take(PAGE_SIZE)
        return ValueFactory.newMap(shown.associate { ValueFactory.newInteger(it.key) to ValueFactory.newString(it.value) })
    }

    // Maps written under the same name add up (settings); any other value replaces the last one.
    private fun merged(old: Value?, new: Value): Value =
        if (old != null && old.isMapValue && new.isMapValue) {
            ValueFactory.newMap(old.asMapValue().map() + new.asMapValue().map())
        } else {
            new
        }

    private suspend fun writeFileGroup(group: List<Value>) {
        val dir = group[0].asStringValue().asString()
        group[1].asArrayValue().forEach { row ->
            val file = row.asArrayValue()
            storeFile(dir + file[0].asStringValue().asString(), file[1].asBinaryValue().asByteArray())
        }
    }

    private suspend fun writeFilePart(args: List<Value>) {
        val path = args[0].asStringValue().asString()
        val size = args[1].asIntegerValue().asInt()
        val offset = args[2].asIntegerValue().asInt()
        val data = args[3].asBinaryValue().asByteArray()
        val sofar = (partialFiles[path] ?: ByteArray(0)).copyOf(offset) + data
        if (sofar.size >= size) {
            partialFiles.remove(path)
            storeFile(path, sofar)
        } else {
            partialFiles[path] = sofar
        }
    }

    // A file that does not fit the space left is refused with ENOSPC.
    private suspend fun storeFile(path: String, data: ByteArray) {
        if (data.size > freeSpace) {
            fileResultListener?.invoke(path.dekHash(), ERROR_NO_SPACE)
            return
        }
        freeSpace -= data.size
        files[path] = data
        fileResultListener?.invoke(path.dekHash(), 0)
    }

    // A day's steps and its day of month, the given number of days back.
    private fun readStepsDay(offset: Int): Value? {
        val day = LocalDate.now().minusDays(offset.toLong())
        val steps = stepsByDay[day] ?: return null
        return ValueFactory.newArray(ValueFactory.newInteger(steps), ValueFactory.newInteger(day.dayOfMonth))
    }

    // The app sets a day's count (steps, day of month) of the last week.
    private fun writeStepsDay(args: List<Int>) {
        val day = (0L..6L).map { LocalDate.now().minusDays(it) }.firstOrNull { it.dayOfMonth == args[1] } ?: return
        stepsByDay[day] = args[0]
    }

    // The records after the asked time (seconds, then the milliseconds' remainder), oldest first, each with its time as
    // timestamp and counter; a third parameter asks for their number instead.
    private fun readHistory(args: List<Long>): Value {
        val newer = fitnessRecords.filter { it.first > args[0] * 1000 + args[1] }.sortedBy { it.first }
        if (args.size > 2) return ValueFactory.newInteger(newer.size)
        return ValueFactory.newArray(newer.map { (time, metrics) ->
            val timed = metrics + ("timestamp" to (time / 1000).toInt()) + ("counter" to (time % 1000).toInt())
            ValueFactory.newMap(timed.entries.associate { ValueFactory.newInteger(numberOf(it.key)) to valueOf(it.value) })
        })
    }

    // The asked metrics of the workout that runs (the newest session record, unless it stopped it); nil where there is none.
    private fun readSessionData(numbers: List<Int>): Value {
        val running = fitnessRecords.sortedBy { it.first }.lastOrNull { "session_event" in it.second }?.second
            ?.takeIf { it["session_event"] != SessionEvent.Stop.id }
        return ValueFactory.newMap(numbers.associate { number ->
            ValueFactory.newInteger(number) to (maps["map_fitness_metrics"]?.get(number)?.let { running?.get(it) }?.let(::valueOf) ?: ValueFactory.newNil())
        })
    }

    private fun valueOf(value: Any): Value =
        if (value is List<*>) ValueFactory.newArray(value.map { valueOf(it!!) }) else ValueFactory.newInteger((value as Int).toLong())

    private fun readFile(args: List<Value>): Value? {
        val data = files[args[0].asStringValue().asString()] ?: return null
        val offset = args[1].asIntegerValue().asInt()
        val end = minOf(data.size, offset + args[2].asIntegerValue().asInt())
        return ValueFactory.newBinary(data.copyOfRange(offset, end))
    }

    companion object {
        const val PAGE_SIZE = 16
        const val ERROR_NO_SPACE = 28
    }
}
