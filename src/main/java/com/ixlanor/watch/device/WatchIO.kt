/*
 * Every member here suspends except filesToReadOnConnect, getDeviceName and setDeviceName, so the
 * rest must be called from a coroutine. Reads return parsed values built from the library's own
 * types. Writes mostly return nothing; writeNotification and writeMediaNotification return a
 * Result, and writeRequestAppState returns a Boolean. Several writers share a name and differ only
 * by parameter count or types, so the arguments of a call decide which one runs.
 */
package com.ixlanor.watch.device

import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.SyncFlags
import com.ixlanor.watch.device.crash.CrashInfo
import com.ixlanor.watch.device.files.FileGroup
import com.ixlanor.watch.display.VisibilityState
import com.ixlanor.watch.filter.AncsFilter
import com.ixlanor.watch.fitness.Distance
import com.ixlanor.watch.fitness.Entry
import com.ixlanor.watch.fitness.FitnessConfig
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.GpsQuality
import com.ixlanor.watch.fitness.HealthGoals
import com.ixlanor.watch.fitness.MetricValue
import com.ixlanor.watch.fitness.SpeedCalibration
import com.ixlanor.watch.location.Spot
import com.ixlanor.watch.model.HistoryDeviceId

/** The commands the app sends to a watch. */
@Suppress("TooManyFunctions", "ComplexInterface")
interface WatchIO {
    val filesToReadOnConnect: List<String>

    suspend fun clearFitnessData(before: Long)
    fun getDeviceName(): String
    suspend fun initCommandMap()
    suspend fun parseFitnessMetric(map: Map<Int, MsgPack>): Map<FitnessMetric, MetricValue>
    suspend fun prepareDiagnosticsMap(pack: MsgPack): Map<String, String>
    suspend fun readBuildInfo(): Map<String, String>
    suspend fun readBuildInfoBl(): Map<String, String>
    suspend fun readCapabilities(): MsgPack
    /**
     * The outer null and a null CrashInfo inside the pair are separate cases, so callers check
     * both.
     */
    suspend fun readCrashStatus(): Pair<String, CrashInfo?>?
    suspend fun readCurrentFitnessMetrics(): Map<FitnessMetric, MetricValue>
    suspend fun deleteFile(fileName: String)
    /**
     * fromInt wraps any Int as a DfuStatus, and -1 is the library's Unknown value.
     */
    suspend fun readDfuReady(): DfuStatus
    suspend fun readDiagnostics(paged: Boolean): Map<String, String>
    suspend fun readFile(name: String, offset: Int, length: Int): ByteArray
    /**
     * The map is keyed by name; see FileMeta for which fields may be missing.
     */
    suspend fun readFilesPaged(name: String, pageKey: String): Map<String, FileMeta>
    suspend fun readFitnessData(realWatchId: HistoryDeviceId, appDbTimestamp: Long): List<Entry>
    suspend fun readFitnessDataAmount(appDbTimestamp: Long): Int
    suspend fun readOnboardingDone(): Boolean
    suspend fun readPostMortemData(): ByteArray
    suspend fun readRssi(): Int?
    suspend fun readSessionData(): Map<FitnessMetric, Int?>
    /**
     * The data arrives through block as a type and a list of (Long, Int) pairs named positionsMs;
     * the returned Boolean is separate from that data.
     */
    suspend fun readSleep(maxEpoch: Long, index: Int, block: (type: Int, positionsMs: List<Pair<Long, Int>>) -> Unit): Boolean
    /**
     * A null result is a different outcome from an empty list.
     */
    suspend fun readStepsDay(dayOffset: Int): List<Int>?
    suspend fun readStopwatch(): List<Array<Int>>
    suspend fun readWatchTime(includeOffset: Boolean): WatchTime
    fun setDeviceName(name: String)
    suspend fun writeAlarms(alarms: List<HybridAlarm>)
    suspend fun writeAlert(alertTypeId: Int)
    suspend fun writeAlertConfig(alertConfigBitmasks: IntArray)
    suspend fun writeAncs(filter: AncsFilter)
    suspend fun writeApp(appId: Int, name: String, colorOne: Int, colorTwo: Int, source: Int, buttons: List<Int>)
    suspend fun writeBaseConfig(watchFaceBlinking: Int, currentWatchFace: Int)
    suspend fun writeButtonPressed(button: Button, action: ButtonAction, fromWatchFace: WatchFace, toWatchFaceId: Int)
    suspend fun writeChangeView(viewId: Int, watchFaceId: Int, portion: Int)
    suspend fun writeColour(front: Int, back: Int)
    suspend fun writeComplication(complication: Int)
    suspend fun writeComplicationMode(complication: Int, mode: Int)
    suspend fun writeComplicationModes(mode1: Int, mode2: Int, mode3: Int, mode4: Int, mode5: Int, mode6: Int)
    suspend fun writeComplications(complications: IntArray)
    suspend fun writeConfigSettings(settings: Map<String, Int>)
    suspend fun writeConfigVibrator(configs: Array<IntArray>)
    suspend fun writeCrashHandled()
    suspend fun writeDemoMode(mode: Int)
    suspend fun writeFileGroup(group: FileGroup)
    suspend fun writeFormat()
    suspend fun writeDirectory(directory: String)
    suspend fun writeForgetDevice()
    /**
     * groupId is nullable, so a part can be written with or without a group; writeFileGroup takes
     * a whole FileGroup instead.
     */
    suspend fun writeFilePart(fileName: String, data: ByteArray, offset: Int, fileSize: Int, groupId: Int?)
    suspend fun writeFitnessConfig(config: FitnessConfig)
    suspend fun writeFitnessRamData(data: Map<FitnessMetric, Int>)
    suspend fun writeFastMode(enable: Boolean)
    suspend fun writeDfuReady(state: DfuUiState)
    /**
     * The two writeIncomingCall overloads differ by parameter types (CallState and String here,
     * Boolean and Int? below), so the arguments pick one. CallState.Idle is 0.
     */
    suspend fun writeIncomingCall(id: Int, state: CallState, formattedNumber: String, chunks: Int)
    suspend fun writeOnboardingDone(done: Boolean)
    suspend fun writeQuietHours(active: Boolean, startHour: Int, startMinute: Int, endHour: Int, endMinute: Int)
    suspend fun writeHealthGoals(goals: HealthGoals)
    suspend fun writeHeartrateLiveMode(enable: Boolean)
    suspend fun writeRecalibrate(force: Boolean)
    suspend fun writePicture(id: Int, name: String, width: Int, height: Int, data: ByteArray)
    /**
     * Failure can come back as a Result value. sendNotification passes Vibration.NONE (0) for a
     * silent notification and a delay of 0.
     */
    suspend fun writeNotification(id: Int, title: String, message: String, iconNumber: String, vibration: Vibration, durationHandsForward: Boolean, triggerPressOnStart: Boolean, useVibraFastId: Boolean, delayInMs: Long): Result<Unit>
    suspend fun writeMediaNotification(artist: String, album: String, track: String, position: Int, length: Int, volume: Int, playbackStatus: Int): Result<Unit>
    suspend fun writeRecalibrateHand(face: WatchFace, hand: Int, degrees: Int)
    suspend fun writeRecalibrateMove(face: WatchFace, hand: Int, degrees: Int)
    suspend fun writeRemoteDataConfigs(datas: Array<IntArray>)
    suspend fun writeRemoteDatas(datas: Array<IntArray>)
    suspend fun writeRemoveNotification(ids: IntArray)
    suspend fun writeRequestAppState(organization_id: Int, state: VisibilityState): Boolean
    suspend fun writeSessionDataFeed(quality: GpsQuality, distance: Distance, speed: Float?)
    suspend fun writeSpeedCalibration(calibration: SpeedCalibration)
    suspend fun writeSpeedCalibrationData(spot: Spot)
    suspend fun writeSpeedRead(value1: Int, value2: Int, text: String)
    suspend fun writeStepsDay(goal: Int, total: Int)
    suspend fun writeStepsTarget(goal: Int)
    suspend fun writeStillness(timeFrame: Int, timeStart: Int, timeEnd: Int, threshold: Int)
    suspend fun writeSyncDone(flags: Set<SyncFlags>)
    suspend fun writeTimeZone(minutes: Int, dst: Int)
    suspend fun writeTriggers(trigger1: Int, trigger2: Int)
    suspend fun writeVolume(volume: Int)
    /**
     * WatchTime.offset defaults to null; withOffset here and includeOffset in readWatchTime say
     * whether the offset takes part.
     */
    suspend fun writeWatchTime(time: WatchTime, withOffset: Boolean)
    /**
     * Kotlin prefers a fixed-arity match over a vararg one. Together with the two-argument form
     * above, a call with one or two Ints therefore runs a fixed overload, and only other counts
     * reach the vararg form. For example, writeComplicationMode(5) runs the single-value overload.
     */
    suspend fun writeComplicationMode(value: Int)
    suspend fun writeComplicationModes(value1: Int, value2: Int, value3: Int, value4: Int)
    suspend fun writeComplicationMode(vararg value: Int)
    suspend fun writeIncomingCall(hash: Int, present: Boolean, duration: Int?, incoming: Boolean)
    suspend fun writeComplicationModes(value1: Int, value2: Int, value3: Int)
    suspend fun writeComplicationModes(value1: Int, value2: Int)
    /**
     * Fixed forms exist for two, three, four and six values. writeComplicationModes(1, 2, 3, 4,
     * 5), a single value or no value has no fixed match and lands here.
     */
    suspend fun writeComplicationModes(vararg value: Int)
    /**
     * Only fileId is non-null. generation is unsigned, and size and diagIndex may be null.
     */
    data class FileMeta(val fileId: Int, val generation: UInt?, val size: Long?, val diagIndex: Int?)
}
