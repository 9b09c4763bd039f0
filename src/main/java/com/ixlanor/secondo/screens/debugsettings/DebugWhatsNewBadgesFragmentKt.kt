/*
 * Stateless Compose UI for the badge debug screen: a scrolling column with a top bar, an
 * explanatory caption and one labelled switch per feature. All on/off state comes from the
 * caller's map. A switch change is reported through onChange together with its feature, and the
 * back arrow calls onBack.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.Switch2
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.watch.storage.WhatsNewFeature

@Composable
fun DebugWhatsNewBadgesScreen(map: Map<WhatsNewFeature, Boolean>, onChange: (WhatsNewFeature, Boolean) -> Unit, onBack: () -> Unit) {
    // derivedStateOf reads the map inside a snapshot, so the sorted list is rebuilt when an
    // observable map entry changes. Sorting by feature id gives the rows a stable order that does
    // not depend on the map's iteration order.
    val sorted by remember { derivedStateOf { map.toList().sortedBy { it.first.id } } }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            title = "Debug Whats New Badges",
            navigationIcon = painterResource(R.drawable.ic_chevron_left),
            onNavigationClick = { onBack() },
        )

        Spacer(modifier = Modifier.height(32.dp))

        Text(
            text = "What's new breadcrumbs are available for the features listed here and a breadcrumb trail" +
                " is active for that feature if its corresponding switch is 'on'. The breadcrumb" +
                " will be active until the feature has been viewed. You can 'un-view' a feature by" +
                " turning the feature switch on and vice versa.",
            style = MaterialTheme.typography.caption,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // One row per map entry. The lambda captures the feature, so SwitchRow only has to report
        // the new Boolean.
        for ((feature, isOn) in sorted) {
            SwitchRow(feature.id, isOn, onChange = { onChange(feature, it) })
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Places the label on the left and the switch on the right, with the row at least 48 dp tall. It
 * holds no state of its own.
 */
@Composable
private fun SwitchRow(text: String, isOn: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = text)

        // checked comes straight from isOn, so the switch shows the caller's map, and a tap only
        // passes the requested value upward.
        Switch2(
            checked = isOn,
            onCheckedChange = onChange,
        )
    }
}
