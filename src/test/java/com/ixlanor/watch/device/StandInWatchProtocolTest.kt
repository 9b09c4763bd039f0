package com.ixlanor.watch.device

import com.ixlanor.msgpack.MsgPack
import com.ixlanor.stubs.StandInWatch
import com.ixlanor.watch.device.files.FileGroup
import com.ixlanor.watch.device.files.FileTransfers
import com.ixlanor.watch.device.files.SingleFile
import com.ixlanor.watch.device.files.WatchFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Robolectric: msgpack-core reads android.os.Build when Android classes are on the class path.
/** The command table and commands against the stand-in watch. */
@RunWith(RobolectricTestRunner::class)
class StandInWatchProtocolTest {
    private val commands = listOf("datetime", "settings", "file_group", "file") + (1..30).map { "cmd$it" }
    private val watch = StandInWatch(commands, mapOf("map_settings" to listOf("brightness", "handedness")))
    private val commandCenter = CommandCenter()

    private suspend fun read(name: String, vararg params: Any?): MsgPack {
        val reply = MsgPack.fromBytes(watch.read(createReadCommand(commandCenter, name, params).msgpackAsBytes)!!)
        return if (reply.isNilValue) reply else reply.map.getValue(commandCenter.getCommandNumber(name))
    }

    private suspend fun fetchDefinition(key: String) {
        val definition = mutableMapOf<Int, String>()
        var page = 0
        do {
            val map = read(key, page++).map.mapValues { it.value.toString() }
            definition += map
        } while (map.isNotEmpty())
        commandCenter.parseDefinitionMapAndCache(key, definition)
    }

    private suspend fun write(name: String, value: MsgPack) =
        watch.write(commandCenter.createWriteCommand(name, value).msgpackAsBytes)

    @Test
    fun readsTheCommandMapOverSeveralPages() = runBlocking {
        fetchDefinition("map_cmd")

        assertTrue(commandCenter.isMapKnown("map_cmd"))
        assertEquals(watch.numberOf("cmd30"), commandCenter.getCommandNumber("cmd30"))
        assertEquals("datetime", commandCenter.translate(watch.numberOf("datetime")))
        assertEquals(-1, commandCenter.getCommandNumber("not_a_command"))
    }

    @Test
    fun writesAndReadsBackTheTimeAndASetting() = runBlocking {
        fetchDefinition("map_cmd")
        assertTrue(read("datetime").isNilValue)

        write("datetime", MsgPack.newArray(listOf(2026, 12, 16, 19, 5, 30, 3, 60)))
        assertEquals(listOf(2026, 12, 16, 19, 5, 30, 3, 60), read("datetime").asList().map { it.asInt() })

        fetchDefinition("map_settings")
        val brightness = commandCenter.getCommandNumber("brightness")
        write("settings", MsgPack.newIntMap(mapOf(brightness to 3)))
        val settings = commandCenter.translate(read("settings").map)
        assertEquals(3, settings.getValue("brightness").asInt())
    }

    @Test
    fun writesAFileGroupAndGetsEachFilesResult() = runBlocking {
        fetchDefinition("map_cmd")
        val files = listOf(
            WatchFile("/flash/apps", "a.bin", ByteArray(40) { 1 }),
            WatchFile("/flash/apps", "b.bin", ByteArray(30) { 2 }, modifiedTimestamp = 1_700_000_000),
            WatchFile("/flash/apps", "big.bin", ByteArray(900) { 3 }),
        )
        val types = commandCenter.calculateFileGroups(files, maxFilesInGroup = 4)
        val group = types.filterIsInstance<FileGroup>().single()
        assertEquals(setOf("a.bin", "b.bin"), group.files.map { it.name }.toSet())
        assertEquals("big.bin", types.filterIsInstance<SingleFile>().single().file.name)

        val transfers = FileTransfers()
        watch.fileResultListener = { pathHash, code ->
            transfers.getFileEntry(pathHash)?.let { transfers.remove(it, FileResult.fromCode(code)) }
        }
        val waiting = transfers.add(group)
        write("file_group", MsgPack.newArray(listOf(group.dir + "/", group.files.map { it.toList() }).toTypedArray()))

        waiting.values.forEach { assertEquals(FileResult.Success, it.await()) }
        assertEquals(30, watch.files.getValue("/flash/apps/b.bin").size)
    }
}
