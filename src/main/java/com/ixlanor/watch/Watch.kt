package com.ixlanor.watch

import com.ixlanor.watch.device.Capabilities
import com.ixlanor.watch.device.CommandCenter
import com.ixlanor.watch.device.WatchIO
import com.ixlanor.watch.device.WatchTime
import com.ixlanor.watch.model.HistoryDeviceId
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.offsetAt
import kotlinx.datetime.toLocalDateTime

/** One connected watch: its link, command map and the Preparing → Syncing → Ready state machine. */
abstract class Watch(
    val scope: CoroutineScope,
    val commandCenter: CommandCenter,
    val historyDeviceId: HistoryDeviceId,
    val capabilities: Capabilities,
    sku: String? = null,
) {
    enum class WatchState { Ready, Initializing, Preparing, UpdateRequired, Syncing, Disconnected }

    /** When the watch last finished a sync, and what the next sync must write again. */
    class DeviceDataSync {
        var lastSyncTime: Long = 0
            private set
        var forceTimeWrite: Boolean = false
        var isDirty: Boolean = true
            private set
        var isSyncPending: Boolean = false
            private set

        fun setDirty() {
            isDirty = true
        }

        fun setSyncPending() {
            isSyncPending = true
        }

        fun setSyncDone() {
            lastSyncTime = System.currentTimeMillis()
            isDirty = false
            isSyncPending = false
            forceTimeWrite = false
        }
    }

    abstract val tag: String
    abstract val hasDisplay: Boolean

    internal val _state = MutableStateFlow(WatchState.Initializing)
    val state: StateFlow<WatchState> = _state.asStateFlow()

    var io: WatchIO? = null
        internal set

    /** The product code of the watch, once known. */
    val skuFlow: Flow<String> = listOfNotNull(sku).asFlow()

    /** What every sync writes besides the time; set by the WatchManager that owns this watch. */
    internal var commonSync: suspend (WatchIO) -> Unit = {}

    val deviceDataSync = DeviceDataSync()
    open val refreshAllSettingsInterval: Duration = 24.hours

    /** Writes the phone's local time when forced; otherwise the watch keeps its own. */
    open suspend fun syncTime(io: WatchIO, now: Instant, force: Boolean) {
        if (!force) return
        val zone = TimeZone.currentSystemDefault()
        val local = now.toLocalDateTime(zone)
        val time = WatchTime(
            year = local.year,
            month = local.monthNumber,
            dayOfMonth = local.dayOfMonth,
            hour = local.hour,
            minute = local.minute,
            second = local.second,
            dayOfWeek = local.dayOfWeek.isoDayNumber,
            offset = zone.offsetAt(now).totalSeconds.seconds,
        )
        io.writeWatchTime(time, withOffset = true)
    }

    open suspend fun configureDebugSettings() {}

    /** The model-specific part of a sync. */
    abstract suspend fun doSync(connecting: Boolean)

    open suspend fun doCommonSync() {
        io?.let {
            handleCrash(it)
            commonSync(it)
        }
    }

    open suspend fun doPostSync() {
        io?.writeSyncDone(setOf(SyncFlags.Time))
    }

    /** Runs a sync; see syncBody. */
    suspend fun sync(connecting: Boolean): Boolean = syncBody(scope, connecting)

    /** The link is up: the watch prepares, and syncs once. */
    suspend fun connect(io: WatchIO): Boolean {
        this.io = io
        _state.value = WatchState.Preparing
        return sync(connecting = true)
    }

    fun disconnect() {
        io = null
        _state.value = WatchState.Disconnected
    }
}

/** A watch with hands only. */
class HybridWatch(
    scope: CoroutineScope,
    commandCenter: CommandCenter,
    historyDeviceId: HistoryDeviceId,
    capabilities: Capabilities,
    sku: String? = null,
) : Watch(scope, commandCenter, historyDeviceId, capabilities, sku) {
    override val tag = "HybridWatch"
    override val hasDisplay = false

    override suspend fun doSync(connecting: Boolean) {}
}
