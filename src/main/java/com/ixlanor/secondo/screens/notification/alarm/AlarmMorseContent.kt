/*
 * Lays out the alarm screen's Morse legend in a padded column: a header, a fixed gap, then one row
 * per alarm action pairing its localized label with a Morse symbol.
 */
package com.ixlanor.secondo.screens.notification.alarm

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow

@Composable
fun AlarmMorseContent() {
    Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp)) {
        MorseHeader(true, null)
        Spacer(Modifier.height(8.dp))
        // A single dot selects snooze; the dismiss row below uses a single dash.
        MorseRow(stringResource(R.string.alarm_snooze), ".")
        MorseRow(stringResource(R.string.alarm_dismiss), "-")
    }
}
