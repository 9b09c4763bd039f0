/*
 * Shared Compose building blocks: a themed switch, a centred spinner, a dialog body and a tab row
 * for time periods. All take their colours and text styles from MaterialTheme, so they follow the
 * theme that encloses them. TimePeriodTabRow keeps its selected index in remembered state and
 * reports each pick through a callback. The other composables hold no state.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun Switch2(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The thumb is the theme's secondary colour when on and onBackground when off; the track
    // colours keep the defaults.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = MaterialTheme.colors.secondary,
            uncheckedThumbColor = MaterialTheme.colors.onBackground,
        ),
    )
}

/**
 * Spinner centred on whatever area the modifier gives it.
 */
@Composable
fun CircularLoadingIndicator(modifier: Modifier = Modifier, color: Color) {
    // fillMaxSize is chained after the caller's modifier, so the box fills whatever space that
    // modifier leaves.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = color)
    }
}

/**
 * Title, text and a confirm button; the dismiss button shows only when dismissText is given.
 */
@Composable
fun DialogLayout(
    title: String,
    text: String,
    confirmText: String,
    onConfirm: () -> Unit,
    dismissText: String? = null,
    onDismiss: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = title, style = MaterialTheme.typography.h4)
        Text(text = text, style = MaterialTheme.typography.body1)
        ButtonFilled(text = confirmText, onClick = onConfirm)
        if (dismissText != null) {
            // With dismissText set but no onDismiss, the button is shown and a click does nothing.
            ButtonBorderless(text = dismissText, onClick = { onDismiss?.invoke() })
        }
    }
}

/**
 * Week/month/year tabs; the first tab starts selected and the row keeps the selection itself.
 */
@Composable
fun TimePeriodTabRow(
    tabs: List<Pair<String, TimePeriodTab>>,
    onTabSelected: (TimePeriodTab) -> Unit,
) {
    // remember keeps the index across recompositions, and a change to tabs does not reset it.
    var selectedTabIndex by remember { mutableIntStateOf(0) }
    TabRow(selectedTabIndex = selectedTabIndex, backgroundColor = MaterialTheme.colors.background) {
        tabs.forEachIndexed { index, (text, tab) ->
            val color = MaterialTheme.colors.onBackground.copy(alpha = if (selectedTabIndex == index) 1f else .5f)
            // The index is updated before the callback, so the row redraws with the new selection
            // whatever the caller does.
            Tab(
                selected = selectedTabIndex == index,
                onClick = {
                    selectedTabIndex = index
                    onTabSelected(tab)
                },
                text = { Text(text, color = color) },
                selectedContentColor = color,
            )
        }
    }
}
