/*
 * Suspends while the given modal bottom sheet state animates to hidden.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideSheet18(modalBottomSheetState: ModalBottomSheetState) {
    modalBottomSheetState.hide()
}
