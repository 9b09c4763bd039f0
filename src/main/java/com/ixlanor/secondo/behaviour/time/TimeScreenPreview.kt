/*
 * Shows TimeContainer in the Compose preview with fixed city strings and empty lists.
 */
package com.ixlanor.secondo.behaviour.time

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
fun TimeScreenPreview() {
    // Every callback is an empty lambda, so taps and suggestion clicks in the preview change
    // nothing.
    TimeContainer(
        suggestions = listOf(),
        listItems = listOf(),
        topCityName = "Time in New York is 04:43",
        topCityShortName = "New York",
        topCityTimeFormatted = "GMT+04:00",
        bottomCityName = "Stockholm",
        bottomCityTimeFormatted = "GMT+01:00",
        tapToCopyOnCity = true,
        onTapTopCity = {},
        onTapBottomCity = {},
        onSuggestionClicked = {},
    )
}
