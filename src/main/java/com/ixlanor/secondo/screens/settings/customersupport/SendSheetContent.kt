/*
 * Shows the prompt used after a ticket is created, building its body from the sheet state and back
 * callback.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable

@Composable
internal fun SendSheetContent(
    sheetState: ModalBottomSheetState,
    onBackClick: () -> Unit,
) {
    SendBottomSheetContent(body = sendSheetBody(sheetState, onBackClick))
}
