/*
 * Renders two numeric text fields and Enter and Close buttons above chart content supplied by the
 * caller. On Enter it parses the fields and hands the two counts to onDataEntered.
 */
package com.ixlanor.secondo.screens.debugsettings.graphs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/** A debug chart: two numbers of samples to write (with and without a value), the chart below. */
@Composable
fun DebugLineChartScreen(onDataEntered: (Int, Int) -> Unit, onCloseClicked: () -> Unit, content: @Composable () -> Unit) {
    // Kept as raw strings so empty or partial input can be typed. remember keeps the text across
    // recompositions, and parsing happens only on Enter.
    val withValue = remember { mutableStateOf("") }
    val withoutValue = remember { mutableStateOf("") }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Both fields share one layout. The pair order makes the first field feed the first
        // argument of onDataEntered.
        listOf("With elevation" to withValue, "Without elevation" to withoutValue).forEach { (label, state) ->
            OutlinedTextField(
                value = state.value,
                onValueChange = { state.value = it },
                label = { Text(label) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Empty or non-numeric text counts as 0; for example, "12" and "" give
            // onDataEntered(12, 0). toIntOrNull accepts a leading minus sign, so "-3" passes
            // through as -3.
            Button(onClick = { onDataEntered(withValue.value.toIntOrNull() ?: 0, withoutValue.value.toIntOrNull() ?: 0) }) { Text("Enter") }
            Button(onClick = onCloseClicked) { Text("Close") }
        }
        content()
    }
}
