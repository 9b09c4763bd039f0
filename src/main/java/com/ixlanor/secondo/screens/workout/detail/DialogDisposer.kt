/*
 * DisposableEffect result that dismisses the captured BottomDialog when the effect leaves
 * composition or restarts.
 */
package com.ixlanor.secondo.screens.workout.detail

import androidx.compose.runtime.DisposableEffectResult
import com.ixlanor.secondo.screens.BottomDialog

private class DialogDisposer(private val dialog: BottomDialog) : DisposableEffectResult {
    override fun dispose() {
        dialog.dismiss()
    }
}
