package com.ixlanor.watch.device

import com.ixlanor.logger.debug
import com.ixlanor.logger.warn

// This part of the MsgPackWatch class holds the write operations for complications,
// configuration, vibrator, crash, debug and demo mode.
// Members used here and declared elsewhere in the class:
//   private suspend fun fetchDefinition(s: String)
//   suspend fun write_0E7RQCE(s: String, pack: MsgPack? = null): Result<Unit>
//   private suspend fun writeInt_0E7RQCE(s: String, i: Int): Result<Unit>
//   private suspend fun writeInts_0E7RQCE(s: String, vararg ints: Int): Result<Unit>
//   private suspend fun writeMap(s: String, map: Map<Int, Int>)
//   suspend fun writeDebugConfig(list: List<Int>)
@Suppress("TooManyFunctions")
class MsgPackWatch : WatchIO, WatchIODebug {

    private lateinit var commandCenter: CommandCenter

    override suspend fun writeComplication(complication: Int) {
        writeInts_0E7RQCE("comp_def", complication)
    }

    override suspend fun writeComplicationMode(complication: Int, mode: Int) {
        writeInts_0E7RQCE("set_complication_mode", complication, mode)
    }

    override suspend fun writeComplicationModes(
        mode1: Int,
        mode2: Int,
        mode3: Int,
        mode4: Int,
        mode5: Int,
        mode6: Int,
    ) {
        writeInts_0E7RQCE("complications", mode1, mode2, mode3, mode4, mode5, mode6)
    }

    override suspend fun writeComplications(complications: IntArray) {
        // Uses the same command as writeComplication, with every array element sent as its own
        // int.
        writeInts_0E7RQCE("comp_def", *complications)
    }

    override suspend fun writeConfigSettings(settings: Map<String, Int>) {
        fetchDefinition("map_settings")
        try {
            // Only settings known to the watch's command table are sent, keyed by command number
            val commands = settings.keys.mapNotNull { name ->
                val number = commandCenter.getCommandNumber(name)
                val value = settings[name]
                // Names with a command number of zero or below, or with a null value, are dropped,
                // so {"a": 3, "b": 5} with "b" unnumbered becomes {numberOfA: 3}.
                if (number > 0 && value != null) number to value else null
            }.toMap()
            // An empty map is never sent, but the count is still logged as 0.
            if (commands.isNotEmpty()) {
                writeMap("settings", commands)
            }
            debug { "${commands.entries.size} settings written to watch" }
        } catch (e: Exception) {
            warn { "Failed to write settings to watch" }
        }
    }

    override suspend fun writeConfigVibrator(configs: Array<IntArray>) {
        // Vibrator config slots start at index 8
        var index = 8
        // Each config takes the next slot, so three configs go to slots 8, 9 and 10, each slot
        // number followed by that config's ints.
        configs.forEach { config ->
            writeInts_0E7RQCE("vibrator_config", index++, *config)
        }
    }

    override suspend fun writeCrashHandled() {
        writeInt_0E7RQCE("crash", 255)
    }

    override suspend fun writeDebugAppError(error: Int) {
        writeInt_0E7RQCE("debug_apperror", error)
    }

    override suspend fun writeDebugConfig(
        option1: Boolean,
        option2: Boolean,
        option3: Boolean,
        option4: Boolean,
        value1: Int,
        value2: Int,
        option5: Boolean,
    ) {
        // Booleans are sent as 1 or 0, and positions 0 and 4 of the list are always 0.
        writeDebugConfig(
            listOf(
                0,
                if (option1) 1 else 0,
                if (option2) 1 else 0,
                if (option3) 1 else 0,
                0,
                value1,
                value2,
                if (option5) 1 else 0,
            ),
        )
    }

    override suspend fun writeDebugHardFault() {
        write_0E7RQCE("debug_hardfault")
    }

    override suspend fun writeDemoMode(mode: Int) {
        writeInt_0E7RQCE("demo_mode", mode)
    }
}
