/*
 * Sends a ticket and reports the outcome in the bottom sheet. A non-null response selects the send
 * prompt, a null one the error prompt, and the sheet is then shown.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ixlanor.commoncloud.customersupport.CreateTicketResponse

internal suspend fun sendTicket(
    onSendTicket: suspend () -> CreateTicketResponse?,
    setBottomSheetContent: (content: @Composable () -> Unit) -> Unit,
    sheetState: ModalBottomSheetState,
    isSending: MutableState<Boolean>,
    onBackClick: () -> Unit,
) {
    // Set before the call, so isSending reads true for the whole request, including the sheet
    // opening.
    isSending.value = true
    try {
        val ticket = onSendTicket()
        // A null response counts as failure; exceptions from onSendTicket are not caught here and
        // propagate after the finally block.
        if (ticket != null) {
            setBottomSheetContent { SendSheetContent(sheetState, onBackClick) }
        } else {
            setBottomSheetContent { ErrorSheetContent(sheetState) }
        }
        sheetState.show()
    } finally {
        // Cleared only once show() returns or the send ends early, because show() suspends while the sheet opens.
        isSending.value = false
    }
}
