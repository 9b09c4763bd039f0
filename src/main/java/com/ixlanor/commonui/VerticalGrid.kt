/*
 * Lays out items in a grid with a fixed number of columns. Items are chunked into rows, and each
 * row is a Row of Boxes with equal width. The content lambda draws each item.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun <T> VerticalGrid(
	modifier: Modifier = Modifier,
	metrics: List<T>,
	horizontalSpacing: Dp = 0.dp,
	verticalSpacing: Dp = 0.dp,
	columns: Int = 2,
	content: @Composable (T) -> Unit,
) {
	// Rows of at most `columns` items; the last row may be shorter
	val rows = remember(metrics, columns) { metrics.windowed(columns, columns, partialWindows = true) }
	// With 2 columns and 16dp spacing, the first box gets 8dp end padding and the second gets 8dp
	// start padding, making a 16dp gap.
	val itemSpacing: Dp = horizontalSpacing / columns
	Column(modifier = modifier) {
		rows.forEach { row ->
			Row(modifier = Modifier.fillMaxWidth()) {
				row.forEachIndexed { index, elem ->
					val column = columns - index
					// Each box fills 1/(columns - index) of the width left in the row. With 3
					// columns that is 1/3, then 1/2, then all of what remains, so every box gets a
					// third. A short last row leaves its tail empty.
					Box(
						modifier = Modifier
							.fillMaxWidth(1f / column)
							.padding(
								start = if (index == 0) 0.dp else itemSpacing,
								top = 0.dp,
								end = if (index == 0) itemSpacing else 0.dp,
								bottom = verticalSpacing,
							),
						contentAlignment = Alignment.TopStart,
					) {
						content(elem)
					}
				}
			}
		}
	}
}
