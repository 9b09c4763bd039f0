/*
 * Drives MsgPackWatch directly against a StandInWatch through reading the command map, writing and
 * reading back time, alarms and settings, notifications, grouped file writes and the crash status.
 * The StandInWatch is built with 39 commands and two named maps, and a CommandCenter is filled
 * from its command map. Each test calls connect() first, because command numbers are unknown until
 * then. JUnit creates a new instance per test, so every test starts with a fresh watch.
 */
package com.ixlanor.watch.device

import com.ixlanor.datetime.getCurrentTimezoneOffsetToUTCInMinutes
import com.ixlanor.stubs.StandInWatch
import com.ixlanor.watch.device.crash.CrashInfo
import com.ixlanor.watch.device.files.WatchFile
import com.ixlanor.watch.device.files.WatchFileSystem
import com.ixlanor.watch.utils.WatchLibResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.time.Duration.Companion.minutes

// Robolectric: msgpack-core reads android.os.Build when Android classes are on the class path,
// and the logger writes to android.util.Log.
/** The watch jobs through MsgPackWatch over the stand-in watch. */
@RunWith(RobolectricTestRunner::class)
class MsgPackWatchTest {
    /**
     * Nine named commands plus cmd1 to cmd30 make 39 entries, enough for the map to span several
     * pages.
     */
    private val commands = listOf(
        "datetime", "alarm", "settings", "new_notif", "file_group", "file", "status_crash", "debug_apperror", "crash",
    ) + (1..30).map { "cmd$it" }
    /**
     * map_settings names the settings the watch accepts, and map_error names the fields of a crash
     * report.
     */
    private val watch = StandInWatch(
        commands,
        mapOf(
            "map_settings" to listOf("brightness", "handedness"),
            "map_error" to listOf("app_error", "error_code"),
        ),
    )
    private val commandCenter = CommandCenter()
    private val io = MsgPackWatch(watch, false).apply { connect(commandCenter) }

    /**
     * Fills commandCenter from the watch; the other jobs need the numbers it provides.
     */
    private suspend fun connect() = io.initCommandMap()

    @Test
    fun readsTheCommandMapOverSeveralPages() = runBlocking {
        connect()

        // cmd30 is the last entry, so finding it shows that every page was read.
        assertEquals(watch.numberOf("cmd30"), commandCenter.getCommandNumber("cmd30"))
        assertEquals("datetime", commandCenter.translate(watch.numberOf("datetime")))
        // An unknown name gives -1 instead of throwing.
        assertEquals(-1, commandCenter.getCommandNumber("not_a_command"))
    }

    @Test
    fun writesAndReadsBackTheTimeAlarmsAndASetting() = runBlocking {
        connect()
        val time = WatchTime(2026, 12, 16, 19, 5, 30, 3)

        io.writeWatchTime(time, withOffset = true)
        io.writeAlarms(listOf(HybridAlarm(7, 30, 127), HybridAlarm(22, 0, 1)))
        io.writeConfigSettings(mapOf("brightness" to 3, "not_a_setting" to 1))

        // Written with its offset, the time reads back with the machine's current UTC offset in
        // minutes.
        assertEquals(time.copy(offset = getCurrentTimezoneOffsetToUTCInMinutes().minutes), io.readWatchTime(includeOffset = true))
        // Alarms come back as one flat list, three numbers per alarm, in the order written.
        assertEquals("[7,30,127,22,0,1]", (io.readValues("alarm", null) as WatchLibResult.Success).success)
        // Only settings named in map_settings are written, keyed by number; not_a_setting is
        // dropped without failing the call.
        assertEquals("{${watch.numberOf("brightness")}:3}", (io.readValues("settings", null) as WatchLibResult.Success).success)
    }

    @Test
    fun sendsANotification() = runBlocking {
        connect()

        val result = io.writeNotification(5, "Title", "Message", "3", Vibration(2), true, false, true, 2500)

        assertEquals(Result.success(Unit), result)
        // The written command is the msgpack array rendered as JSON text.
        assertEquals("[5,\"Title\",\"Message\",\"3\",42,2]", watch.written("new_notif").toString())
    }

    @Test
    fun aNotificationOverTheCommandSizeIsNotSent() = runBlocking {
        connect()

        // A 600-character message is more than one command can carry.
        val result = io.writeNotification(6, "Title", "x".repeat(600), "3", Vibration.NONE, false, false, false, 0)

        // The Result fails with CommandTooLargeException, and nothing is written.
        assertTrue(result.exceptionOrNull() is CommandTooLargeException)
        assertNull(watch.written("new_notif"))
    }

    @Test
    fun writesFilesAndGetsEachFilesResult() = runBlocking {
        connect()
        val fileSystem = WatchFileSystem(io, commandCenter)
        // Routes the watch's per-file results back into the file system.
        watch.fileResultListener = fileSystem::onFileResult
        val files = listOf(
            WatchFile("/flash/apps", "a.bin", ByteArray(40) { 1 }),
            WatchFile("/flash/apps", "b.bin", ByteArray(30) { 2 }, modifiedTimestamp = 1_700_000_000),
            WatchFile("/flash/apps", "big.bin", ByteArray(900) { 3 }),
        )

        // The three files fit in one group of up to four.
        val results = fileSystem.writeFiles(files, maxFilesInGroup = 4)

        assertEquals(files.associateWith { FileResult.Success }, results)
        // Each file's bytes arrive intact at its full path.
        files.forEach { assertArrayEquals(it.bytes, watch.files.getValue(it.fullPath)) }
    }

    @Test
    fun readsTheCrashStatusUntilTheCrashIsHandled() = runBlocking {
        connect()
        assertNull(io.readCrashStatus())

        io.writeDebugAppError(7)
        // The crash reads back as the error name paired with its fields, both named by map_error,
        // and the code 7 comes back as text.
        assertEquals("app_error" to CrashInfo(mapOf("error_code" to "7")), io.readCrashStatus())

        io.writeCrashHandled()
        // Once the crash is marked handled, the status reads as empty again.
        assertNull(io.readCrashStatus())
    }
}
