/*
 * Shows the error prompt in the bottom sheet, with a body built from the sheet state alone.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable

@Composable
internal fun ErrorSheetContent(sheetState: ModalBottomSheetState) {
    ErrorBottomSheetContent(body = errorSheetBody(sheetState))
}
