package com.ixlanor.watch.device

import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.SyncFlags
import com.ixlanor.watch.utils.WatchLibResult

public class MsgPackWatch : WatchIO,
    WatchIODebug {

    public companion object

    override suspend fun writeSpeedRead(value1: Int, value2: Int, text: String) {
        // The text is encoded to MsgPack bytes here, so the array holds two Ints followed by a
        // byte array.
        val array = arrayOf(value1, value2, MsgPack.newString(text).toMsgPackBytes())
        writeArray("speed_read", array)
    }

    override suspend fun writeStartVibratorWithBuiltinTestPattern() {
        // A single 0 is what distinguishes this from a custom pattern, which must start with a
        // non-zero value.
        writeInts("vibrator_start", intArrayOf(0))
    }

    override suspend fun writeStartVibratorWithPattern(pattern: IntArray) {
        // An odd number of entries (at most 17) that starts with a non-zero value
        require(pattern.size in 1..17 && pattern.size % 2 != 0 && pattern[0] != 0)
        val array = pattern.toTypedArray()
        writeInts("vibrator_start", array.toIntArray())
    }

    override suspend fun writeStepperExecPredef(
        id: Int,
        direction: Int,
        rotationTime: Int,
        additionalSteps: Int,
    ) {
        writeInts("stepper_exec_predef", intArrayOf(id, direction, rotationTime, additionalSteps))
    }

    override suspend fun writeStepsDay(goal: Int, total: Int) {
        writeInts("steps_day", intArrayOf(goal, total))
    }

    override suspend fun writeStepsTarget(goal: Int) {
        writeInt("steps_target", goal)
    }

    override suspend fun writeStillness(
        timeFrame: Int,
        timeStart: Int,
        timeEnd: Int,
        threshold: Int,
    ) {
        writeInts("stillness", intArrayOf(timeFrame, timeStart, timeEnd, threshold))
    }

    override suspend fun writeStopVibrator() {
        write("vibrator_end")
    }

    override suspend fun writeSyncDone(flags: Set<SyncFlags>) {
        // The whole flag set is sent as one integer.
        writeInt("sync_done", SyncFlags.bitmask(flags))
    }

    override suspend fun writeTimeZone(minutes: Int, dst: Int) {
        writeInts("timezone", intArrayOf(minutes, dst))
    }

    override suspend fun writeTriggers(trigger1: Int, trigger2: Int) {
        writeInts("triggers", intArrayOf(trigger1, trigger2))
    }

    override suspend fun writeValues(name: String, values: String): WatchLibResult<Boolean, Exception> {
        // Any exception thrown while parsing the values or writing them is returned as a Failure
        // instead of propagating. Success always carries true.
        return try {
            writeArray(name, parseStringToArray(values))
            WatchLibResult.Success(true)
        } catch (e: Exception) {
            WatchLibResult.Failure(e)
        }
    }
}
