/*
 * Handles leaving the ticket form. A blank description exits at once; otherwise the cancel prompt
 * is placed in the bottom sheet and shown.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable

internal suspend fun saveTicketData(
    ticketData: CustomerSupportData,
    onBackClick: () -> Unit,
    setBottomSheetContent: (content: @Composable () -> Unit) -> Unit,
    sheetState: ModalBottomSheetState,
    onSaveTicketData: () -> Unit,
) {
    // Nothing written yet: leave without asking whether to save
    if (ticketData.description.isBlank()) {
        onBackClick()
    } else {
        // Content is set before show(), so the sheet opens with the cancel prompt and not its
        // previous content.
        setBottomSheetContent(
            { CancelSheetContent(sheetState, onBackClick, onSaveTicketData) },
        )
        // show() suspends until the sheet has opened.
        sheetState.show()
    }
}
