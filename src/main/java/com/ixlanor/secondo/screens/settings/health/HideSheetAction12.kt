package com.ixlanor.secondo.screens.settings.health

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

// The returned action ignores the Job started by hideSheet.
internal fun hideSheetAction12(coroutineScope: CoroutineScope, modalBottomSheetState: ModalBottomSheetState): () -> Unit {
    return {
        // Each call starts a separate hide; repeated taps are not coalesced here.
        hideSheet(coroutineScope, modalBottomSheetState)
    }
}
