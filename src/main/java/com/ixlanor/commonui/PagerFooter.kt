/*
 * Lays out a full-width pager footer with a dot indicator in the center, a "previous" text button
 * at the start edge and a "next" text button at the end edge. Taps report only a PageDirection
 * through onPageChange, so the caller keeps the page state and passes the new page back in as
 * currentPage.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PagerFooter(
    pageCount: Int,
    currentPage: Int,
    previousButtonText: String,
    nextButtonText: String,
    previousButtonModifier: Modifier = Modifier,
    nextButtonModifier: Modifier = Modifier,
    modifier: Modifier = Modifier,
    onPageChange: (PageDirection) -> Unit,
) {
    // The Box stacks all three children, and each one is placed by its own align modifier.
    Box(modifier = modifier.fillMaxWidth()) {
        PagerIndicator(
            pageCount = pageCount,
            currentPage = currentPage,
            modifier = Modifier.align(Alignment.Center).padding(4.dp),
        )

        // The caller's button modifier is extended with the edge alignment, so whatever the caller
        // set on it stays in effect.
        ButtonBorderless(
            text = previousButtonText,
            modifier = previousButtonModifier.align(Alignment.CenterStart),
            minWidth = 88.dp,
            contentPadding = PaddingValues(0.dp),
            onClick = { onPageChange(PageDirection.PREVIOUS) },
        )

        ButtonBorderless(
            text = nextButtonText,
            modifier = nextButtonModifier.align(Alignment.CenterEnd),
            minWidth = 88.dp,
            contentPadding = PaddingValues(0.dp),
            onClick = { onPageChange(PageDirection.NEXT) },
        )
    }
}
