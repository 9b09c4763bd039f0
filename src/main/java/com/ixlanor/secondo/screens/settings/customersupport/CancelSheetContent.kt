/*
 * Fills the bottom sheet with the cancel prompt, building its cancel and save actions from the
 * same sheet state and back callback.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable

@Composable
internal fun CancelSheetContent(
    sheetState: ModalBottomSheetState,
    onBackClick: () -> Unit,
    onSaveTicketData: () -> Unit,
) {
    CancelBottomSheetContent(cancel = cancelAction(sheetState, onBackClick), save = saveAction(onSaveTicketData, sheetState, onBackClick))
}
