/*
 * Renders the debug settings as one scrolling list of titled sections, built from four private row
 * helpers: a heading, a label with a value, a labelled switch and a clickable action. All data
 * comes in as plain values from uiState and its parts, and every user input leaves as a DebugClick
 * through the single onClick callback, so the screen keeps no state of its own. A switch or label
 * changes only when a new uiState arrives.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.commonui.Switch2
import com.ixlanor.secondo.screens.debugsettings.graphs.DebugElevationChart
import com.ixlanor.watch.Watch

/** The debug settings: the state of the app and the watch, and the debug actions, by section. */
@Composable
fun DebugSettingsScreen(uiState: DebugUiState, onClick: (DebugClick) -> Unit) {
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
        // Each section is its own lazy item, so the order of these calls is the order on screen;
        // Status is the only section given no onClick.
        LazyColumn(Modifier.padding(horizontal = 16.dp)) {
            item { ScreenTitle(Modifier.padding(vertical = 16.dp), "Debug settings") }
            item { DebugSettingsStatusItem(uiState)(this) }
            item { DebugSettingsConnectivityItem(uiState, onClick)(this) }
            item { DebugSettingsFirmwareItem(uiState, onClick)(this) }
            item { DebugSettingsNotificationsItem(uiState, onClick)(this) }
            item { DebugSettingsServicesItem(uiState, onClick)(this) }
            item { DebugSettingsDeviceDataItem(uiState, onClick)(this) }
            item { DebugSettingsAppConfigItem(uiState, onClick)(this) }
            item { DebugSettingsDesignItem(onClick)(this) }
        }
    }
}

@Composable
internal fun ConnectionStatus(connectionState: DebugBleStatus.ConnectionState, watchState: Watch.WatchState) {
    Section("Status")
    Value("Connection", connectionState.name)
    Value("Watch", watchState.name)
}

@Composable
internal fun Connectivity(
    isAssociated: Boolean,
    bluetoothDebug: Boolean,
    fastMode: Boolean,
    rssiLiveUpdates: Boolean,
    lastDisconnectInfo: String,
    connectionInterval: String,
    loadingStates: DebugLoadingStates,
    onClick: (DebugClick) -> Unit,
) {
    Section("Connectivity")
    Value("Associated", if (isAssociated) "yes" else "no")
    // A toggle sends the requested new value, but the switch keeps showing the bluetoothDebug
    // passed in until uiState reports the change.
    Toggle("Bluetooth debug", bluetoothDebug) { onClick(DebugClick.BluetoothDebug(it)) }
    Toggle("Fast mode", fastMode) { onClick(DebugClick.FastMode(it)) }
    Toggle("RSSI live updates", rssiLiveUpdates) { onClick(DebugClick.RssiLiveUpdates(it)) }
    Value("Connection", connectionInterval)
    // Only the label shows that a read is under way; the row is not disabled, unlike the
    // post-mortem action.
    Action(if (loadingStates.isReadingDisconnectInfo) "Reading disconnect info…" else "Read disconnect info") {
        onClick(DebugClick.ReadDisconnectInfo)
    }
    // An empty string counts as no recorded disconnect, and the row is left out.
    if (lastDisconnectInfo.isNotEmpty()) Value("Last disconnect", lastDisconnectInfo)
}

@Composable
internal fun Firmware(connected: Boolean, firmwareStatus: String, onClick: (DebugClick) -> Unit) {
    Section("Firmware")
    Value("Version", firmwareStatus)
    // Without a connection the row is dimmed and ignores taps.
    Action("Read build info", enabled = connected) { onClick(DebugClick.ReadFirmware) }
}

@Composable
internal fun Notifications(connected: Boolean, onClick: (DebugClick) -> Unit) {
    Section("Notifications")
    Action("Send test notification", enabled = connected) { onClick(DebugClick.SendTestNotification) }
    // Open carries a factory, here a constructor reference, rather than a fragment, so the handler
    // creates the screen when it opens it.
    Action("App notification") { onClick(DebugClick.Open(::DebugNotificationsFragment)) }
}

@Composable
internal fun Services(tokens: Map<String, String>, onClick: (DebugClick) -> Unit) {
    Section("Services")
    // One row per entry in the map's iteration order; an empty map leaves only the privacy policy
    // action.
    tokens.forEach { (name, token) -> Value(name, token) }
    Action("Privacy policy") { onClick(DebugClick.Open(::DebugPrivacyPolicyFragment)) }
}

@Composable
internal fun DeviceData(onClick: (DebugClick) -> Unit, isReadingPostMortem: Boolean) {
    Section("Device data")
    Action(if (isReadingPostMortem) "Reading post-mortem…" else "Read post-mortem", enabled = !isReadingPostMortem) {
        onClick(DebugClick.ReadPostMortem)
    }
    Action("Force app error") { onClick(DebugClick.ForceAppError) }
}

@Composable
internal fun AppConfig(
    appStatus: String,
    switches: DebugSwitches,
    speedCalibration: com.ixlanor.watch.fitness.session.SpeedCalibrationMode,
    ignoreBatteryOptimization: Boolean,
    onClick: (DebugClick) -> Unit,
) {
    Section("App config")
    Value("App", appStatus)
    // Read from switches, not from the bluetoothDebug value that the Connectivity section is
    // given.
    Value("Watch debug log", if (switches.bluetoothDebug) "on" else "off")
    Toggle("Customer support dev environment", switches.customerSupportDevEnvironment) {
        onClick(DebugClick.CustomerSupportDevEnvironment(it))
    }
    // The label shows the current mode, while the click carries no mode and leaves the choice to
    // the handler.
    Action("Speed calibration: ${speedCalibration.readableName}") { onClick(DebugClick.SpeedCalibration) }
    Action("Ignores battery optimization: ${if (ignoreBatteryOptimization) "yes" else "no"}") {
        onClick(DebugClick.IgnoreBatteryOptimization)
    }
    Action("What's new badges") { onClick(DebugClick.Open(::DebugWhatsNewBadgesFragment)) }
}

@Composable
internal fun Design(onClick: (DebugClick) -> Unit) {
    Section("Design")
    Action("Watch theme") { onClick(DebugClick.Open(::DebugWatchThemeFragment)) }
    // A lambda is used because newInstance needs its argument, which a constructor reference could
    // not pass.
    Action("Elevation chart") { onClick(DebugClick.Open { DebugElevationChart.newInstance(true) }) }
}

@Composable
private fun Section(title: String) {
    // The top padding separates consecutive sections; the divider then spans the full width under
    // the heading.
    Text(title, Modifier.padding(top = 24.dp, bottom = 8.dp), style = MaterialTheme.typography.h5)
    Divider()
}

@Composable
private fun Value(name: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        // The weighted label takes the free width, pushing the value to the right edge.
        Text(name, Modifier.weight(1f))
        Text(value)
    }
}

@Composable
private fun Toggle(name: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Both the row's toggleable and the switch call onCheckedChange, so tapping the label or the
    // switch sends the same inverted value.
    Row(Modifier.fillMaxWidth().toggleable(value = checked, onValueChange = onCheckedChange), verticalAlignment = Alignment.CenterVertically) {
        Text(name, Modifier.weight(1f))
        Switch2(checked = checked, onCheckedChange = onCheckedChange)
    }
}

@Composable
private fun Action(title: String, enabled: Boolean = true, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area is part of the touch target.
    Column(Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(vertical = 12.dp)) {
        // A disabled action keeps the theme's text colour at 40% opacity instead of its full
        // opacity.
        Text(title, color = MaterialTheme.colors.onBackground.copy(alpha = if (enabled) 1f else 0.4f))
    }
}
