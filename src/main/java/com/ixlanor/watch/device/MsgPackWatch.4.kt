package com.ixlanor.watch.device

import com.ixlanor.logger.warn
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.device.WatchIO.FileMeta
import com.ixlanor.watch.device.WatchIODebug.DumpUartProgressCallback
import kotlinx.coroutines.delay

public class MsgPackWatch(
    private val device: Device,
) : WatchIO, WatchIODebug {

    companion object

    override suspend fun readDebugDisconnect(): List<Int> {
        return read("debug_disconnect").asList().map { it.asInt() }
    }

    override suspend fun readDfuReady(): DfuStatus {
        return try {
            val dfuReady = read("dfu_ready").asInt()
            DfuStatus.fromInt(dfuReady)
        } catch (e: Exception) {
            warn("Couldn't run dfu_ready command. Assuming that device is ready.", throwable = e)
            DfuStatus.Unknown
        }
    }

    override suspend fun readDiagnostics(paged: Boolean): Map<String, String> {
        return if (paged) {
            readStringMapPages("status_diag", "map_diag")
        } else {
            readStringMap("status_diag", "map_diag")
        }
    }

    override suspend fun readDumpUart(callback: DumpUartProgressCallback) {
        // A read without an index returns the part count. Parts are then fetched by index 0 to
        // totalParts - 1, and zero parts means the callback never runs.
        val totalParts = read("dump_uart").asInt()
        repeat(totalParts) {
            val stringBytes = read("dump_uart", intArrayOf(it)).asByteArray()
            val str = dumpUartLogPartToStr(stringBytes)
            callback.onProgress(str, stringBytes.size, totalParts)
        }
    }

    override suspend fun readFcte(): List<Int> {
        // Set the flag, wait two seconds, clear it, then read the values back
        writeInt("test_fcte", 1)
        delay(2000)
        writeInt("test_fcte", 0)
        return read("test_fcte").asList().map { it.asInt() }
    }

    override suspend fun readFile(name: String, offset: Int, length: Int): ByteArray {
        // Name, offset and length are sent together as one nested array argument.
        val result: Any = arrayOf(name, offset, length)
        return readArray("file", arrayOf(result)).asByteArray()
    }

    override suspend fun readFilesPaged(name: String, pageKey: String): Map<String, FileMeta> {
        val fileMap = mutableMapOf<String, FileMeta>()
        var page = 0
        // Pages are requested from 0 upward until the watch answers nil. A filename repeated on a
        // later page overwrites the earlier entry.
        do {
            val pack: MsgPack = readArray(name, arrayOf(arrayOf(pageKey, page)))
            if (pack.isNilValue) {
                break
            }

            fileMap += pack.stringMap.entries.associate { (filename, value) ->
                val map = if (value.isArrayValue) {
                    val fileArray = value.asList()
                    val fileId = fileArray[0].asInt()
                    // Generation and size are read only from three-element entries; any other
                    // array length leaves both null.
                    val fileGeneration = if (fileArray.size == 3) fileArray[1].asLong().toUInt() else null
                    // The reported size is scaled by 1000, so 5 becomes 5000.
                    val fileSize = if (fileArray.size == 3) fileArray[2].asLong() * 1000 else null
                    val diagIndex = null
                    filename to FileMeta(fileId, fileGeneration, fileSize, diagIndex)
                } else {
                    val fileId = value.asInt()
                    val diagIndex = null
                    filename to FileMeta(fileId, null, null, diagIndex)
                }
                map
            }
            page += 1
        } while (true)
        return fileMap
    }

}
