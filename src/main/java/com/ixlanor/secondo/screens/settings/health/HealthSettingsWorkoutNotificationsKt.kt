/*
 * Draws the workout-notification part of the health settings, made of a section title and a card
 * of switches, and shows it only when at least one of two feature flags is on.
 * WorkoutNotifications reads the PaceNotification and AutodetectWorkout flags and picks which
 * SwitchSection rows to build. Switch state is hoisted: each switch shows a Boolean passed in and
 * reports taps through its callback, so the caller must store the new value and recompose for the
 * switch to move. The preview functions wrap WorkoutNotificationsPreview in PreviewWithLocals with
 * fixed flag pairs, so each flag combination can be shown.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.Switch2
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.secondo.widget.compose.isFeatureEnabled
import com.ixlanor.watch.provider.featureflags.FeatureFlag

/**
 * Keeps PaceNotification on and lets the caller choose the autodetect flag, so the pace row always
 * shows and the autodetect rows and divider come and go.
 */
@Composable
public fun AutodetectWorkoutPreview(autodetectWorkoutEnabled: Boolean) {
    PreviewWithLocals(
        FestinaComposeThemeProvider,
        FeatureFlag.PaceNotification to true,
        FeatureFlag.AutodetectWorkout to autodetectWorkoutEnabled,
    ) {
        WorkoutNotificationsPreview()
    }
}

/**
 * Passes both flags as false, which makes the guard in WorkoutNotifications fail, so neither the
 * title nor the card is drawn.
 */
@Composable
public fun NoneWorkoutFeature() {
    PreviewWithLocals(
        FestinaComposeThemeProvider,
        FeatureFlag.PaceNotification to false,
        FeatureFlag.AutodetectWorkout to false,
    ) {
        WorkoutNotificationsPreview()
    }
}

/**
 * Mirror of AutodetectWorkoutPreview: autodetect stays on and the pace flag varies.
 */
@Composable
public fun PaceNotificationPreview(paceNotificationEnabled: Boolean) {
    PreviewWithLocals(
        FestinaComposeThemeProvider,
        FeatureFlag.PaceNotification to paceNotificationEnabled,
        FeatureFlag.AutodetectWorkout to true,
    ) {
        WorkoutNotificationsPreview()
    }
}

/**
 * One settings row: a title with a switch at the end, and a description underneath. When enabled
 * is false, the title and description fade to ContentAlpha.disabled and the switch is disabled.
 * The row keeps no state of its own.
 */
@Composable
private fun SwitchSection(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    title: String,
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    val alpha = if (enabled) {
        1.0f
    } else {
        ContentAlpha.disabled
    }
    Column(
        modifier = modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all the width the switch does not use, so the switch
            // stays at the end. A long title wraps to two lines and is then cut with an ellipsis.
            CapsText(
                modifier = Modifier
                    .alpha(alpha)
                    .weight(1f),
                text = title,
                color = MaterialTheme.colors.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.button,
            )
            Switch2(
                checked = checked,
                onCheckedChange = onCheckedChange,
                enabled = enabled,
            )
        }
        Text(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .alpha(alpha),
            text = description,
            color = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.caption,
        )
    }
}

/**
 * isConnected turns every switch on or off together. The title's enabled flag is sectionEnabled OR
 * sectionAlsoEnabled, so the title is shown as disabled only when both are false.
 */
@Composable
public fun WorkoutNotifications(
    modifier: Modifier = Modifier,
    isConnected: Boolean,
    paceAlertEnabled: Boolean,
    onPaceAlertChanged: (Boolean) -> Unit,
    isAutodetectEnabled: Boolean,
    onAutodetectEnabledChanged: (Boolean) -> Unit,
    isAutodetectDismissed: Boolean,
    onAutodetectDismissedChanged: (Boolean) -> Unit,
    sectionEnabled: Boolean,
    sectionAlsoEnabled: Boolean,
) {
    val isPaceNotificationEnabled = isFeatureEnabled(FeatureFlag.PaceNotification)
    val isAutoDetectWorkoutEnabled = isFeatureEnabled(FeatureFlag.AutodetectWorkout)

    // When both flags are off, this composable emits nothing at all, not even an empty card.
    if (isPaceNotificationEnabled || isAutoDetectWorkoutEnabled) {
        SectionTitle(
            Modifier
                .padding(horizontal = HealthSettings.paddingSectionTitle)
                .wrapContentWidth(),
            stringResource(id = R.string.workout_notifications),
            sectionEnabled || sectionAlsoEnabled,
        )
        BackgroundCardNinePatchBox(
            modifier = modifier,
            drawableRes = R.drawable.app_dropped,
        ) {
            Column(
                modifier = cardPadding(Modifier),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                if (isPaceNotificationEnabled) {
                    SwitchSection(
                        enabled = isConnected,
                        title = stringResource(id = R.string.detail_watch_app_workout_metric_alerts),
                        description = stringResource(id = R.string.detail_watch_app_workout_pace_notification),
                        checked = paceAlertEnabled,
                        onCheckedChange = onPaceAlertChanged,
                    )
                }

                // The divider goes in only when both groups are present. A single group then needs
                // no separator.
                if (isPaceNotificationEnabled && isAutoDetectWorkoutEnabled) {
                    Divider(
                        modifier = Modifier
                            .padding(vertical = 12.dp),
                    )
                }

                if (isAutoDetectWorkoutEnabled) {
                    SwitchSection(
                        enabled = isConnected,
                        title = stringResource(id = R.string.auto_detect_workout),
                        description = stringResource(id = R.string.autodetect_workout_description),
                        checked = isAutodetectEnabled,
                        onCheckedChange = onAutodetectEnabledChanged,
                    )

                    // This switch is enabled only while connected and with autodetect on. For
                    // example, isConnected true with isAutodetectEnabled false gives a dimmed,
                    // locked switch that still shows the isAutodetectDismissed value.
                    SwitchSection(
                        enabled = isConnected && isAutodetectEnabled,
                        title = stringResource(id = R.string.auto_dismiss_day),
                        description = stringResource(id = R.string.autodetect_dismiss_day_description),
                        checked = isAutodetectDismissed,
                        onCheckedChange = onAutodetectDismissedChanged,
                    )
                }
            }
        }
    }
}

/**
 * Uses fixed sample values with no-op callbacks, so tapping a switch here never changes what is
 * shown.
 */
@Composable
public fun WorkoutNotificationsPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WorkoutNotifications(
            modifier = Modifier.padding(
                start = HealthSettings.paddingEdge,
                end = HealthSettings.paddingEdge,
                bottom = 24.dp,
            ),
            isConnected = true,
            paceAlertEnabled = false,
            onPaceAlertChanged = { _ -> },
            isAutodetectEnabled = true,
            isAutodetectDismissed = false,
            onAutodetectEnabledChanged = {},
            onAutodetectDismissedChanged = { _ -> },
            sectionEnabled = true,
            sectionAlsoEnabled = true,
        )
    }
}
