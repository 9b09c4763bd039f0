/*
 * Debug and hardware-test commands live apart from WatchIO. isDebugEnabled and setDebugEnabled are
 * plain calls, and every other member suspends. readValues and writeValues take a name or path and
 * text, and report failure as a WatchLibResult holding an Exception.
 */
package com.ixlanor.watch.device

import com.ixlanor.watch.utils.WatchLibResult

/** Debug and hardware-test commands. */
@Suppress("TooManyFunctions", "ComplexInterface")
interface WatchIODebug {
    fun isDebugEnabled(): Boolean
    suspend fun readCSEMLogsHeaders(): List<String>
    suspend fun readCoil(): List<Int>
    suspend fun enableCSEMLogs(enabled: Boolean)
    suspend fun readDebugDisconnect(): List<Int>
    suspend fun readDumpUart(callback: DumpUartProgressCallback)
    suspend fun readFcte(): List<Int>
    suspend fun readValues(path: String, params: String?): WatchLibResult<String, Exception>
    fun setDebugEnabled(enabled: Boolean)
    suspend fun writeChargerSim(connected: Int)
    suspend fun writeDebugAppError(error: Int)
    suspend fun writeDebugConfig(option1: Boolean, option2: Boolean, option3: Boolean, option4: Boolean, value1: Int, value2: Int, option5: Boolean)
    suspend fun writeDebugHardFault()
    suspend fun writeEnterBatterySim(value: Int)
    suspend fun writeMotor(hands: Int, position: Int)
    suspend fun writeStartVibratorWithBuiltinTestPattern()
    suspend fun writeStartVibratorWithPattern(pattern: IntArray)
    suspend fun writeStepperExecPredef(id: Int, direction: Int, rotationTime: Int, additionalSteps: Int)
    suspend fun writeStopVibrator()
    suspend fun writeValues(name: String, values: String): WatchLibResult<Boolean, Exception>
    suspend fun writeVbatSim(value: Int)
    /**
     * writeDebugConfig has three overloads told apart by parameter types: seven mixed flags and
     * values, a list of Ints, or five flags and a speed.
     */
    suspend fun writeDebugConfig(value: List<Int>)
    suspend fun writeDebugConfig(ble_extreme: Boolean, wifi: Boolean, ble_minimal: Boolean, ble_limits: Boolean, ble_speed: Int, adv: Boolean)
    /**
     * As a fun interface it can be passed to readDumpUart as a lambda taking text, a byte count
     * and the total number of parts.
     */
    fun interface DumpUartProgressCallback {
        fun onProgress(text: String, bytes: Int, totalParts: Int)
    }
}
