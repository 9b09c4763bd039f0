package com.ixlanor.watch

import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.Capabilities
import com.ixlanor.watch.device.CommandCenter
import com.ixlanor.watch.device.files.WatchFile
import com.ixlanor.watch.device.files.WatchFileSystem
import com.ixlanor.watch.display.DisplayType
import com.ixlanor.watch.display.RemoteAppImpl
import com.ixlanor.watch.display.RemoteStopWatchTest
import com.ixlanor.watch.display.WatchApp
import com.ixlanor.watch.fitness.sync.FitnessSyncIO
import com.ixlanor.watch.image.FormatType
import com.ixlanor.watch.image.Gl4Codec
import com.ixlanor.watch.image.LvglFormat
import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.coroutines.CoroutineScope

/** A watch with a display besides its hands. */
class DisplayWatch(
    scope: CoroutineScope,
    commandCenter: CommandCenter,
    historyDeviceId: HistoryDeviceId,
    capabilities: Capabilities,
    sku: String? = null,
) : Watch(scope, commandCenter, historyDeviceId, capabilities, sku) {
    override val tag = "DisplayWatch"
    override val hasDisplay = true

    /** The fitness side of a sync; the fitness provider sets it when the watch comes. */
    var fitnessSync: FitnessSyncIO? = null

    /** What the watch's fitness sync keeps between connections. */
    val storage: BasicStorage by lazy { ServiceLocator.storageFactory.createStorage("display_watch_fitness") }

    /** Writes files to the watch; the watch provider sets it when the watch comes. */
    var fileSystem: WatchFileSystem? = null

    /** The display sits in a sub dial on the models known here. */
    val displayType = DisplayType.Sub

    /** The remote apps written to the watch when it connects. */
    private val remoteApps = listOf(RemoteStopWatchTest())

    override suspend fun doSync(connecting: Boolean) {
        if (connecting) remoteApps.forEach { updateApp(it) }
    }

    /** Writes the app's images to the watch, in the app's folder. */
    suspend fun updateApp(app: WatchApp) {
        fileSystem?.writeFiles(app.images().map { (name, image) -> WatchFile("apps/${app.id}", name, image.getBytes()) })
    }

    /** Writes a remote app's displays, drawn for this watch, as the app's images in its folder. */
    suspend fun updateApp(app: RemoteAppImpl) {
        app.displayWatch = this
        val format = if (capabilities.isGl4Fw()) FormatType.Gl4(Gl4Codec.Format.PALETTE_4BIT) else FormatType.Lvgl(LvglFormat.TRUE_COLOR)
        fileSystem?.writeFiles(app.getDisplays().mapIndexed { i, display -> WatchFile("apps/${app.id}", "display$i", display.toMitmap(format).getBytes()) })
    }
}
