/*
 * A composable that shows three rows: the entry before selected, selected itself and the entry
 * after it. A row outside data shows an empty text and ignores taps. The selected row uses
 * labelColor, the h2 style and full opacity; its neighbours use backgroundColor, body1 and 0.4
 * alpha.
 */
package com.ixlanor.secondo.behaviour.habittracker

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.noRippleClickable

/**
 * Picks one of [data]: the neighbours of the [selected] entry stand above and below it, and a tap on one selects it.
 */
@Composable
fun <T> NumberPicker(
    modifier: Modifier = Modifier,
    onSelectionSet: (T) -> Unit,
    backgroundColor: Color,
    labelColor: Color,
    data: List<T>,
    selected: T,
) {
    // indexOf compares with equals. A selected value missing from data gives -1, so the rows are
    // -2, -1 and 0: an empty top row, an empty highlighted middle row and data[0] dimmed below.
    val index = data.indexOf(selected)
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // With data 1..10: selected 1 gives rows empty, 1, 2, and selected 10 gives 9, 10, empty.
        listOf(index - 1, index, index + 1).forEach { i ->
            val item = data.getOrNull(i)
            Text(
                text = item?.toString() ?: "",
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .alpha(if (i == index) 1f else 0.4f)
                    .noRippleClickable { if (item != null) onSelectionSet(item) },
                color = if (i == index) labelColor else backgroundColor,
                style = if (i == index) MaterialTheme.typography.h2 else MaterialTheme.typography.body1,
            )
        }
    }
}
