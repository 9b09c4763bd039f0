package com.ixlanor.watch.device

import com.ixlanor.logger.debug
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.display.VisibilityState
import com.ixlanor.watch.fitness.Distance
import com.ixlanor.watch.fitness.GpsQuality
import com.ixlanor.watch.fitness.KnownDistance
import com.ixlanor.watch.fitness.SpeedCalibration
import com.ixlanor.watch.fitness.SpeedCalibrationFailed
import com.ixlanor.watch.fitness.SpeedCalibrationStart
import com.ixlanor.watch.fitness.SpeedCalibrationStop
import com.ixlanor.watch.location.Spot
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

internal class MsgPackWatch(private val scope: CoroutineScope, private val bridge: WatchNativeBridge) : WatchIO, WatchIODebug {

    /**
     * Must be assigned before the remote data writes, or reading it throws.
     */
    private lateinit var commandCenter: CommandCenter

    companion object

    override suspend fun writeRecalibrateHand(face: WatchFace, hand: Int, degrees: Int) {
        writeInts("recalibrate_hand",
            face.index,
            hand,
            degrees)
    }

    override suspend fun writeRecalibrateMove(face: WatchFace, hand: Int, degrees: Int) {
        // Face and hand share one index, distinct only while hand is 0 or 1: face 1, hand 1 gives
        // 3.
        val handMove = face.index * 2 + hand
        writeInts("recalibrate_move", handMove, degrees)
    }

    override suspend fun writeRemoteDataConfigs(datas: Array<IntArray>) {
        val list = mutableListOf<Int>()
        // Each entry is flattened to its first three values; a shorter entry throws
        // IndexOutOfBoundsException.
        datas.forEach { entry ->
            list.add(entry[0])
            list.add(entry[1])
            list.add(entry[2])
        }
        if (list.isEmpty()) return
        // Nothing is sent when the watch lacks this command or there are no entries.
        if (!commandCenter.hasCommand("remote_data_config")) return

        writeInts("remote_data_config", *list.toIntArray())
    }

    override suspend fun writeRemoteDatas(datas: Array<IntArray>) {
        val list = mutableListOf<Int>()
        datas.forEach { entry ->
            list.add(entry[0])
            list.add(entry[1])
        }
        if (list.isEmpty()) return
        if (!commandCenter.hasCommand("remote_data")) return

        writeInts("remote_data", *list.toIntArray())
    }

    override suspend fun writeRemoveNotification(ids: IntArray) {
        writeInts("remove_notif", *ids)
    }

    override suspend fun writeRequestAppState(organization_id: Int, state: VisibilityState): Boolean {
        // Only Stopped writes to the watch; every state still returns true.
        when (state) {
            VisibilityState.Stopped -> writeInts("uim_action", 0, organization_id)
            else -> Unit
        }
        return true
    }

    override suspend fun writeSessionDataFeed(quality: GpsQuality, distance: Distance, speed: Float?) {
        val args = mutableListOf(quality.id)
        // The distance slot is sent whenever a speed is present, so speed stays third; an unknown
        // distance goes as 0.
        if (distance is KnownDistance || speed != null) {
            val distanceInCm = if (distance is KnownDistance) distance.total.roundToInt() else 0
            args.add(distanceInCm)
        }
        if (speed != null && speed >= 0.0f) {
            // Negative speeds are left out; 2.5 becomes 2500.
            val speedInMm = (speed * 1_000).toInt()
            args.add(speedInMm)
        }
        write("fitness_session_feed", MsgPack.newArray(args))
    }

    override suspend fun writeSpeedCalibration(calibration: SpeedCalibration) {
        val args = when(calibration) {
            SpeedCalibrationFailed, SpeedCalibrationStart -> {
                listOf(calibration.id)
            }
            is SpeedCalibrationStop -> {
                // Errors go as thousandths, truncated: 0.0125 becomes 12.
                listOf(calibration.id, calibration.distance, (calibration.gpsMeanError * 1000.0).toInt(), (calibration.gpsStdError * 1000.0).toInt())
            }
        }
        write("csem_speed_calib", MsgPack.newArray(args))
    }

    override suspend fun writeSpeedCalibrationData(spot: Spot) {
        debug { "Writing gps data: $spot" }

        // Coordinates are scaled before truncating, so 12.3456789 becomes 12345678.
        val args: List<Any> = listOf(
            (spot.latitude * 1_000_000).toInt(),
            (spot.longitude * 1_000_000).toInt(),
            (spot.altitude * 100).toInt(),
            spot.accuracy.toInt() * 100,
            ((spot.speed ?: 0.0f) * 1_000).toInt(),
            ((spot.speedAccuracy ?: 0.0f) * 1_000).toInt(),
            true,
        )
        write("csem_gps_feed", MsgPack.newArray(args))
    }

    private suspend fun writeInts(topic: String, vararg vals: Int) = write(topic, MsgPack.newArray(vals.toList()))
}
