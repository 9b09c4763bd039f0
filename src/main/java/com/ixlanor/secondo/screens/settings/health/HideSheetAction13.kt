package com.ixlanor.secondo.screens.settings.health

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

// The returned action ignores the Job started by hideSheet.
internal fun hideSheetAction13(coroutineScope: CoroutineScope, modalBottomSheetState: ModalBottomSheetState): () -> Unit {
    return {
        // Each invocation starts another hide; nothing waits for or cancels earlier ones.
        hideSheet(coroutineScope, modalBottomSheetState)
    }
}
