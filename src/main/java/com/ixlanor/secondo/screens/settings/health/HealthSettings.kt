/*
 * Builds the health settings screen: profile rows, one row for each connected fitness service, and
 * the watch's workout-notification options. Connection states, the watch and the autodetect
 * preferences arrive as flows that are collected into Compose state. The profile is read directly
 * and redrawn through a counter. Tapping a connected service records which one it is in sheetType
 * and then opens a modal sheet. Its confirm button hides the sheet and disconnects the recorded
 * service, so sheetType must be set before the sheet is shown.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ContentAlpha
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.googlefit.GoogleFitProvider
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.settings.profile.genderValues
import com.ixlanor.secondo.screens.settings.profile.showDateOfBirthDialog
import com.ixlanor.secondo.screens.settings.profile.showGenderDialog
import com.ixlanor.watch.account.strava.StravaAccount
import com.ixlanor.watch.provider.preferences.Preference
import com.ixlanor.watch.provider.preferences.PreferenceValue
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import java.text.DateFormat
import java.util.Date

/** What the bottom sheet of the health settings asks: which service to disconnect. */
enum class BottomSheetType { GoogleFit, Strava }

/**
 * The health settings: the profile that the fitness data counts with, the services the app shares workouts
 * with (disconnected after a confirmation in a bottom sheet), and the watch's workout notifications.
 */
class HealthSettings : ComposeFragment() {
    override val name: String
        get() = "HealthSettings"

    /**
     * Goes through the factory on every access instead of keeping a watch manager in the fragment.
     */
    private val watchManager get() = ProviderFactory.getWatch().watchManager

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun ComposeContent() {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
        // Starts as GoogleFit only so it has a value; a service row always sets it before the
        // sheet opens.
        var sheetType by remember { mutableStateOf(BottomSheetType.GoogleFit) }
        val googleFitConnected by GoogleFitProvider.isConnected.collectAsState()
        val stravaConnected by StravaAccount.isAuthorized.collectAsState()
        val watch by watchManager.watchFlow.collectAsState()
        val preferences = watchManager.preferenceProvider
        // Both preference flows show false until their first value arrives, so autodetect looks
        // off and not dismissed at first.
        val autodetectEnabled by preferences.autodetectWorkoutEnabledFlow.collectAsState(false)
        val autodetectDismissed by preferences.autodetectWorkoutDismissedFlow.collectAsState(false)
        val profile = ProviderFactory.getWatch().fitness().profile
        // The profile is not observable: a change bumps this to redraw its rows.
        var profileChanges by remember { mutableIntStateOf(0) }

        ModalBottomSheetLayout(
            sheetState = sheetState,
            sheetContent = {
                val service = stringResource(if (sheetType == BottomSheetType.GoogleFit) R.string.google_fit else R.string.strava)
                Column(Modifier.padding(paddingEdge)) {
                    Text(stringResource(R.string.health_settings_disconnect_question, service), style = MaterialTheme.typography.h6)
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        TextButton(onClick = hideSheetAction12(scope, sheetState)) { Text(stringResource(R.string.settings_cancel)) }
                        TextButton(onClick = {
                            scope.launch {
                                // The sheet is hidden first, then the service recorded in
                                // sheetType is disconnected. The UI state is built at that moment,
                                // so it carries the service's current connection flag.
                                hideSheet15(sheetState)
                                when (sheetType) {
                                    BottomSheetType.GoogleFit -> disconnectGoogleFit(googleFitUIState())
                                    BottomSheetType.Strava -> disconnectStrava(stravaUIState())
                                }
                            }
                        }) { Text(stringResource(R.string.health_settings_disconnect)) }
                    }
                }
            },
        ) {
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                ScreenTitle(Modifier.padding(paddingEdge), stringResource(R.string.health))

                SectionTitle(Modifier.padding(horizontal = paddingSectionTitle), stringResource(R.string.health_settings_profile), true)
                key(profileChanges) {
                    // A missing gender passes null, which SettingRow shows as the "prefer not to
                    // say" text. After the dialog saves a value, the counter rebuilds both rows
                    // inside key so they read the profile again.
                    SettingRow(stringResource(R.string.health_settings_gender), profile.gender?.let { genderValues[it] }) {
                        showGenderDialog(context, profile) { profile.gender = it; profileChanges++ }
                    }
                    SettingRow(
                        stringResource(R.string.health_settings_date_of_birth),
                        profile.dateOfBirth?.let { DateFormat.getDateInstance().format(Date(it)) },
                    ) {
                        showDateOfBirthDialog(context, profile) { profile.dateOfBirth = it; profileChanges++ }
                    }
                }

                SectionTitle(Modifier.padding(horizontal = paddingSectionTitle), stringResource(R.string.health_settings_connections), true)
                // Each service row can be tapped only while that service is connected; a
                // disconnected row still shows its status but does nothing.
                listOf(
                    Triple(R.string.google_fit, googleFitConnected, BottomSheetType.GoogleFit),
                    Triple(R.string.strava, stravaConnected, BottomSheetType.Strava),
                ).forEach { (title, connected, type) ->
                    SettingRow(
                        stringResource(title),
                        stringResource(if (connected) R.string.health_settings_connected else R.string.health_settings_not_connected),
                        enabled = connected,
                    ) {
                        sheetType = type
                        scope.launch { sheetState.show() }
                    }
                }

                // Both the section and its connected flag depend on the watch having an open io
                // link, so the section stays disabled until a link exists.
                WorkoutNotifications(
                    modifier = Modifier.padding(start = paddingEdge, end = paddingEdge, bottom = 24.dp),
                    isConnected = watch.io != null,
                    // The watch keeps no pace-alert preference that the phone could set.
                    paceAlertEnabled = false,
                    onPaceAlertChanged = {},
                    isAutodetectEnabled = autodetectEnabled,
                    onAutodetectEnabledChanged = { enabled ->
                        scope.launch { preferences.set(PreferenceValue(Preference.AutodetectWorkoutEnabled, intArrayOf(if (enabled) 1 else 0))) }
                    },
                    isAutodetectDismissed = autodetectDismissed,
                    onAutodetectDismissedChanged = { dismissed ->
                        // Dismissed until the next midnight; the watch keeps minutes since the epoch.
                        val zone = TimeZone.currentSystemDefault()
                        val until = Clock.System.now().toLocalDateTime(zone).date.plus(1, DateTimeUnit.DAY).atStartOfDayIn(zone)
                        val minutes = if (dismissed) (until.epochSeconds / 60).toInt() else 0
                        scope.launch { preferences.set(PreferenceValue(Preference.AutodetectWorkoutDismissedUntil, intArrayOf(minutes))) }
                    },
                    sectionEnabled = watch.io != null,
                    sectionAlsoEnabled = autodetectEnabled,
                )
            }
        }
    }

    @Composable
    private fun SettingRow(title: String, value: String?, enabled: Boolean = true, onClick: () -> Unit) {
        Row(
            Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(horizontal = paddingEdge, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, color = MaterialTheme.colors.onBackground)
            Text(value ?: stringResource(R.string.profile_not_say), color = MaterialTheme.colors.onBackground)
        }
    }

    companion object {
        /**
         * Both paddings are 16dp. The title padding is kept as its own value so it can change
         * apart from the edge padding.
         */
        val paddingSectionTitle: Dp = 16.dp
        val paddingEdge: Dp = 16.dp
    }
}

/** A section's title, faded while the section can't be used. */
@Composable
fun SectionTitle(modifier: Modifier, text: String, enabled: Boolean) {
    CapsText(
        text = text,
        modifier = modifier.padding(top = 24.dp, bottom = 8.dp).alpha(if (enabled) 1f else ContentAlpha.disabled),
        color = MaterialTheme.colors.onBackground,
        style = MaterialTheme.typography.subtitle2,
    )
}

/** The padding inside a health-settings card. */
fun cardPadding(modifier: Modifier): Modifier = modifier.padding(16.dp)
