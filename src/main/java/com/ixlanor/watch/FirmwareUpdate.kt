package com.ixlanor.watch

import com.ixlanor.watch.device.FileResult
import com.ixlanor.watch.device.WatchIO
import com.ixlanor.watch.device.files.WatchFile
import com.ixlanor.watch.device.files.WatchFileSystem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The watch's firmware against the version this app needs ([requiredVersion]), and the sending of a
 * firmware package's images to the connected watch, which installs them.
 */
class FirmwareUpdate(private val fileSystem: () -> WatchFileSystem?) {
    sealed interface State {
        data object UpToDate : State

        /** The watch has [watchVersion], older than the app needs. */
        data class Required(val watchVersion: String) : State

        data object Sending : State

        /** The images did not reach the watch: [result] of the first that failed. */
        data class Failed(val result: FileResult) : State
    }

    var requiredVersion: String? = null

    /** The firmware version the connected watch reports. */
    var watchVersion: String? = null
        private set

    private val _state = MutableStateFlow<State>(State.UpToDate)
    val state: StateFlow<State> = _state.asStateFlow()

    /** Reads the version of a watch that has just connected. */
    internal suspend fun check(io: WatchIO) {
        val version = io.readBuildInfo()["version"]
        watchVersion = version
        _state.value = if (version != null && isOlder(version, requiredVersion)) State.Required(version) else State.UpToDate
    }

    /** Sends the application image and, when the package has one, the bootloader image; false when one failed. */
    suspend fun send(application: ByteArray, bootloader: ByteArray?): Boolean {
        val system = fileSystem() ?: return false.also { _state.value = State.Failed(FileResult.OtherException) }
        _state.value = State.Sending
        val images = listOfNotNull(
            WatchFile(DIRECTORY, APPLICATION, application),
            bootloader?.let { WatchFile(DIRECTORY, BOOTLOADER, it) },
        )
        val failure = system.writeFiles(images, maxFilesInGroup = 1).values.firstOrNull { it != FileResult.Success }
        _state.value = if (failure == null) State.UpToDate else State.Failed(failure)
        return failure == null
    }

    companion object {
        const val DIRECTORY = "/dfu"
        const val APPLICATION = "application.bin"
        const val BOOTLOADER = "bootloader.bin"

        /** Compares dotted versions number by number: 1.9.0 is older than 1.10.0. */
        fun isOlder(version: String, than: String?): Boolean {
            if (than == null) return false
            val a = version.split('.').map { it.toIntOrNull() ?: 0 }
            val b = than.split('.').map { it.toIntOrNull() ?: 0 }
            val difference = (0 until maxOf(a.size, b.size)).map { a.getOrElse(it) { 0 } - b.getOrElse(it) { 0 } }.firstOrNull { it != 0 }
            return (difference ?: 0) < 0
        }
    }
}
