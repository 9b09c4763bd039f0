/*
 * Holds the data the debug settings screen draws and the taps it sends back. DebugUiState bundles
 * status strings, switch values, loading flags, tokens and the watch's connection picture, each
 * with a default so an empty state can be built. DebugBleStatus.of derives the connection summary
 * from a Watch and its WatchState. DebugClick carries each user action.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.fragment.app.Fragment
import com.ixlanor.watch.Watch
import com.ixlanor.watch.fitness.session.SpeedCalibrationMode

/** What the debug settings show: the app's state and the watch's. */
data class DebugUiState(
    val appStatus: String = "",
    val switches: DebugSwitches = DebugSwitches(),
    val speedCalibration: SpeedCalibrationMode = SpeedCalibrationMode.None,
    val ignoreBatteryOptimization: Boolean = false,
    val bleStatus: DebugBleStatus = DebugBleStatus(),
    val lastDisconnectInfo: String = "",
    val connectionInterval: String = "",
    val loadingStates: DebugLoadingStates = DebugLoadingStates(),
    val firmwareStatus: String = "",
    val tokens: Map<String, String> = emptyMap(),
    val watchState: Watch.WatchState = Watch.WatchState.Disconnected,
)

/**
 * Only fastMode starts on; the other three switches default to off.
 */
data class DebugSwitches(
    val bluetoothDebug: Boolean = false,
    val fastMode: Boolean = true,
    val rssiLiveUpdates: Boolean = false,
    val customerSupportDevEnvironment: Boolean = false,
)

data class DebugLoadingStates(
    val isReadingPostMortem: Boolean = false,
    val isReadingDisconnectInfo: Boolean = false,
)

data class DebugBleStatus(
    val isAssociated: Boolean = false,
    val connectionState: ConnectionState = ConnectionState.DISCONNECTED,
) {
    enum class ConnectionState { CONNECTED, CONNECTING, DISCONNECTED }

    companion object {
        /**
         * isAssociated depends only on whether the watch has an io object, not on the state passed
         * in. connectionState folds WatchState into three values: Disconnected gives DISCONNECTED,
         * Initializing and Preparing give CONNECTING, and any other state gives CONNECTED. For
         * example, a watch with io set in Preparing yields isAssociated true and CONNECTING.
         */
        fun of(watch: Watch, state: Watch.WatchState) = DebugBleStatus(
            isAssociated = watch.io != null,
            connectionState = when (state) {
                Watch.WatchState.Disconnected -> ConnectionState.DISCONNECTED
                // The else branch means any WatchState not named above counts as CONNECTED.
                Watch.WatchState.Initializing, Watch.WatchState.Preparing -> ConnectionState.CONNECTING
                else -> ConnectionState.CONNECTED
            },
        )
    }
}

/** A tap in the debug settings, handled by DebugSettingsFragment. */
sealed interface DebugClick {
    /**
     * The four toggle clicks carry the switch's new value; the data objects below carry nothing,
     * since each stands for one action.
     */
    data class BluetoothDebug(val enabled: Boolean) : DebugClick
    data class FastMode(val enabled: Boolean) : DebugClick
    data class RssiLiveUpdates(val enabled: Boolean) : DebugClick
    data class CustomerSupportDevEnvironment(val enabled: Boolean) : DebugClick
    data object ReadDisconnectInfo : DebugClick
    data object ReadPostMortem : DebugClick
    data object ForceAppError : DebugClick
    data object ReadFirmware : DebugClick
    data object SendTestNotification : DebugClick
    data object SpeedCalibration : DebugClick
    data object IgnoreBatteryOptimization : DebugClick

    /** Opens one of the debug screens. */
    class Open(val screen: () -> Fragment) : DebugClick
}
