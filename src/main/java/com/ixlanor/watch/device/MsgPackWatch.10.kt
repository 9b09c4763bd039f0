package com.ixlanor.watch.device

import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.HealthGoals
import kotlin.Result

@Suppress("TooManyFunctions")
public class MsgPackWatch : WatchIO, WatchIODebug {

    /**
     * Only writeHealthGoals reads this, and it throws if it is read before being assigned.
     */
    private lateinit var commandCenter: CommandCenter

    override suspend fun writeIncomingCall(id: Int, state: CallState, formattedNumber: String, chunks: Int) {
        writeArray("call", id, state.value, formattedNumber, chunks)
    }

    override suspend fun writeOnboardingDone(done: Boolean) {
        // Sent as the integer 1 or 0 rather than as a boolean.
        writeInt("onboarding_done", if (done) 1 else 0)
    }

    override suspend fun writeQuietHours(
        active: Boolean,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
    ) {
        writeArray("dnd", active, startHour, startMinute, endHour, endMinute)
    }

    override suspend fun writeHealthGoals(goals: HealthGoals) {
        val fitnessMetrics = mapOf(
            FitnessMetric.Steps to goals.steps,
            FitnessMetric.Stand to goals.stand,
            FitnessMetric.Exercise to goals.exercise,
        )

        // Loaded before the keys are mapped below, which look up each metric's command number in
        // the command center.
        fetchDefinition("map_fitness_metrics")

        // If two metrics resolve to the same command number, mapKeys keeps only the later entry.
        val metrics = fitnessMetrics.mapKeys { commandCenter.getCommandNumber(it.key.metric) }

        writeMap("fitness_targets", metrics)
    }

    override suspend fun writeHeartrateLiveMode(enable: Boolean) {
        writeBoolean("fitness_heartrate_live", enable)
    }

    override suspend fun writeRecalibrate(force: Boolean) {
        writeBoolean("recalibrate", force)
    }

    override suspend fun writeMotor(hands: Int, position: Int) {
        writeInts("stepper_goto", intArrayOf(hands, position))
    }

    override suspend fun writePicture(
        id: Int,
        name: String,
        width: Int,
        height: Int,
        data: ByteArray,
    ) {
        // The image bytes go inside a one-element array after a constant 0.
        writeArray("picture", id, name, width, height, 0, arrayOf(data))
    }

    /**
     * The delay is cut down to whole seconds, so a delayInMs of 2500 is sent as 2.
     */
    override suspend fun writeNotification(
        id: Int,
        title: String,
        message: String,
        iconNumber: String,
        vibration: Vibration,
        durationHandsForward: Boolean,
        triggerPressOnStart: Boolean,
        useVibraFastId: Boolean,
        delayInMs: Long,
    ): Result<Unit> {
        // The vibration id must fit in the lowest three bits.
        require((vibration.id and 7.inv()) == 0) { "Invalid vibration value" }

        // Combine the vibration id and the flag bits into one value.
        val flags = listOf(
            vibration.id,
            writeNotificationBitMask(durationHandsForward, 3),
            writeNotificationBitMask(triggerPressOnStart, 4),
            writeNotificationBitMask(useVibraFastId, 5),
        ).reduce { acc, next -> acc or next }

        // The delay is sent in whole seconds.
        return writeArray("new_notif", id, title, message, iconNumber, flags, (delayInMs / 1000).toInt())
    }

    override suspend fun writeMediaNotification(
        artist: String,
        album: String,
        track: String,
        position: Int,
        length: Int,
        volume: Int,
        playbackStatus: Int,
    ): Result<Unit> = writeArray("media", artist, album, track, position, length, volume, playbackStatus)
}
