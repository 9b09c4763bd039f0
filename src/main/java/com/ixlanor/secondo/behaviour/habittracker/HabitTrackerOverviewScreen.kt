/*
 * Shows the habit tracker overview: the quoted goal name, a count/goal readout flanked by minus
 * and plus rings, an optional reset caption, and reset and delete buttons.
 * HabitTrackerOverviewContainer only draws the values and callbacks it is given.
 * HabitTrackerOverviewScreen fills them from HabitTrackerProvider, except count, which its caller
 * supplies. The displayed number therefore changes only when the caller recomposes with a new
 * count after the provider is updated.
 */
package com.ixlanor.secondo.behaviour.habittracker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.counter.RingWithIcon
import com.ixlanor.secondo.provider.habittracker.HabitTrackerProvider

@Composable
@Suppress("LongMethod")
fun HabitTrackerOverviewContainer(
    goalName: String,
    count: Int,
    goalCount: Int,
    resetText: String?,
    onReset: () -> Unit,
    onDelete: () -> Unit,
    onPlus: () -> Unit,
    onMinus: () -> Unit,
) {
    // The outer column keeps children start-aligned, so the two buttons below use
    // align(CenterHorizontally) to center themselves.
    Column(
        modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier.padding(vertical = 100.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "\"" + goalName + "\"",
                    style = MaterialTheme.typography.body1,
                    color = Color.White,
                )

                Spacer(Modifier.height(32.dp))

                // Full width with SpaceBetween pins the minus ring to the left edge and the plus
                // ring to the right, with the readout column between them.
                Row(
                    modifier = Modifier.fillMaxWidth(1f),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // At count 0 the ring is hidden and taps are ignored, so this button never
                    // asks for a count below zero. At count 1 a tap calls onMinus.
                    RingWithIcon(
                        modifier = Modifier.noRippleClickable { if(count > 0) onMinus() },
                        showRing = count > 0,
                        painter = painterResource(id = R.drawable.minus)
                    )

                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The count is not clamped to goalCount, so count 12 with goalCount 10
                        // shows "12/10".
                        Text(
                            text = "$count/$goalCount",
                            style = MaterialTheme.typography.h1,
                            color = Color.White
                        )

                        // When resetText is null this line is left out, and the readout column
                        // holds only the number.
                        resetText?.let {
                            Text(
                                text = it,
                                style = MaterialTheme.typography.body1,
                                color = Color.White
                            )
                        }
                    }

                    // The count is capped at 999
                    RingWithIcon(
                        modifier = Modifier.noRippleClickable { if(count < 999) onPlus() },
                        showRing = count < 999,
                        painter = painterResource(id = R.drawable.plus)
                    )
                }
            }
        }

        Spacer(Modifier.height(32.dp))

        // The click goes straight to onReset with no confirmation step. HabitTrackerOverviewScreen
        // maps it to setCount(0).
        ButtonOutlined(
            onClick = { onReset() },
            modifier = Modifier.align(Alignment.CenterHorizontally),
            borderColor = Color.White,
            contentColor = Color.White
        ) {
            Text(text = stringResource(id = R.string.behaviour_habit_tracker_overview_reset))
        }

        Spacer(Modifier.height(8.dp))

        ButtonBorderless(
            onClick = { onDelete() },
            text = stringResource(id = R.string.behaviour_habit_tracker_overview_delete),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            backgroundColor = Color.Transparent,
            textColor = Color.White
        )
    }
}

@Composable
fun HabitTrackerOverviewScreen(count: Int, onDelete: () -> Unit) {
    val resetText = with(HabitTrackerProvider){
        // A stringGoalResId of -1 means there is no caption. Checking for it before calling
        // stringResource keeps -1 from being looked up as a resource id, and makes resetText null
        // so the container skips the caption.
        if (resetInterval.stringGoalResId != -1) stringResource(resetInterval.stringGoalResId)
        else null
    }

    // The plus, minus and reset lambdas only change provider state. The new count reaches this
    // screen only through the count parameter.
    HabitTrackerOverviewContainer(
        goalName = HabitTrackerProvider.goalName,
        count = count,
        goalCount = HabitTrackerProvider.goalCount,
        resetText = resetText,
        onPlus = { HabitTrackerProvider.addCount(1) },
        onMinus = { HabitTrackerProvider.removeCount(1) },
        onReset = { HabitTrackerProvider.setCount(0) },
        onDelete = {
            with(HabitTrackerProvider) {
                // The provider data is cleared and onboarding is marked not done before the
                // caller's onDelete runs. Whatever the caller does next therefore already sees the
                // cleared state.
                resetData()
                setOnboardingDone(false)
            }
            onDelete()
        }
    )
}

@Preview
@Composable
fun HabitTrackerOverviewScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
    }
}
