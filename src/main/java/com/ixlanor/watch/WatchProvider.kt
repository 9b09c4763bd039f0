package com.ixlanor.watch

import com.ixlanor.watch.fitness.FitnessQueries
import com.ixlanor.watch.fitness.WatchFitnessProvider
import com.ixlanor.info.DeviceType
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.app.RemoteConfigController
import com.ixlanor.watch.device.DeviceInfo
import com.ixlanor.logger.debug
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.behaviour.Behaviours
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.Capabilities
import com.ixlanor.watch.device.CommandCenter
import com.ixlanor.watch.device.MsgPackWatch
import com.ixlanor.watch.device.StorageFactory
import com.ixlanor.watch.device.WatchBackend
import com.ixlanor.watch.device.WatchIO
import com.ixlanor.watch.device.files.WatchFileSystem
import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json

/**
 * The app's way to the watch: opens the link to the watch that was found, makes the watch of its model,
 * and keeps the device settings the app writes to it.
 */
class WatchProvider(storageFactory: StorageFactory, private val openLink: suspend () -> WatchBackend?) {
    private val tag = "WatchProvider"
    private val settings: BasicStorage = storageFactory.createStorage("device_settings")

    val watchManager = WatchManager(this, storageFactory)

    val watch: Watch get() = watchManager.currentWatch
    val hasDisplay: Boolean get() = watch.hasDisplay
    val capabilities: Capabilities get() = watch.capabilities
    val behaviours: Behaviours get() = watchManager.behaviours
    internal val io: WatchIO? get() = watch.io
    val remoteConfig: RemoteConfigController get() = RemoteConfigController.getInstance(KronabyApplication.context)

    /** The model and serial number of the watch; null, as this link doesn't read the watch's device information. */
    val deviceInformation: Map<DeviceInfo, String>? get() = null

    private val fitnessProvider = WatchFitnessProvider(
        FitnessQueries(ServiceLocator.openDatabase("watch_database", FitnessQueries.Schema)),
        watchManager.watchFlow,
        ServiceLocator.scope,
    )

    fun fitness(): WatchFitnessProvider = fitnessProvider

    /** The files of the connected watch; the watch reports each written file's result to it. */
    var fileSystem: WatchFileSystem? = null
        private set

    val firmwareUpdate = FirmwareUpdate { fileSystem }

    /** The Bluetooth address of the watch found last; null until one is found. */
    var address: String? = null
        private set

    /** Connects in the background. */
    fun start() {
        ServiceLocator.scope.launch { connect() }
    }

    /** Opens the link, reads what the watch is and connects it; true when the first sync ran to the end. */
    suspend fun connect(): Boolean {
        val backend = openLink() ?: return false
        address = backend.address
        val commandCenter = CommandCenter()
        val io = MsgPackWatch(backend, ServiceLocator.platformBackend.isDebug())
        io.connect(commandCenter)
        io.initCommandMap()
        val cap = io.readCapabilities().stringMap
        val capabilities = Capabilities(
            deviceType = DeviceType.valueOf(cap.getValue("device_type").toString()),
            numOfButtons = cap["buttons"]?.asInt() ?: 2,
            watchfaceLayout = cap["watchface_layout"]?.asList()?.map { it.asInt() } ?: listOf(2),
            isGl = cap["gl4"]?.asInt() == 1,
        )
        val historyDeviceId = HistoryDeviceId("${HistoryDeviceId.VERSION}-${io.getDeviceName()}")
        debug(tag) { "Found ${io.getDeviceName()}: $capabilities" }
        val watch = if (cap["display"]?.asInt() == 1) {
            DisplayWatch(ServiceLocator.scope, commandCenter, historyDeviceId, capabilities, cap["sku"]?.toString())
        } else {
            HybridWatch(ServiceLocator.scope, commandCenter, historyDeviceId, capabilities, cap["sku"]?.toString())
        }
        watchManager.setWatch(watch)
        fileSystem = WatchFileSystem(io, commandCenter)
        (watch as? DisplayWatch)?.fileSystem = fileSystem
        firmwareUpdate.check(io)
        return watch.connect(io)
    }

    fun getBehaviour(slot: Slot): Behaviour? = behaviours.getBehaviour(slot)

    /** Puts a behaviour on a slot and writes the slots to the watch in the background. */
    fun setBehaviour(slot: Slot, behaviour: Behaviour) {
        behaviours.setBehaviour(slot, behaviour)
        ServiceLocator.scope.launch { watchManager.sync() }
    }

    /** Keeps a device setting (a name of the watch's map_settings) and writes it with the next sync. */
    suspend fun setDeviceSetting(name: String, value: Int) {
        settings.put(KEY_SETTINGS, Json.encodeToString(deviceSettings() + (name to value)))
        watch.deviceDataSync.setDirty()
        watchManager.sync()
    }

    private fun deviceSettings(): Map<String, Int> =
        settings.getString(KEY_SETTINGS)?.let { Json.decodeFromString<Map<String, Int>>(it) } ?: emptyMap()

    /** Writes the device settings while they are dirty: after a change, on connect, and when they are old. */
    internal suspend fun writeDeviceSettings() {
        val io = io ?: return
        if (!watch.deviceDataSync.isDirty) return
        io.writeConfigSettings(deviceSettings())
    }

    internal suspend fun setDeviceTime() {
        val io = io ?: return
        watch.syncTime(io, Clock.System.now(), force = true)
    }

    private companion object {
        const val KEY_SETTINGS = "settings"
    }
}
