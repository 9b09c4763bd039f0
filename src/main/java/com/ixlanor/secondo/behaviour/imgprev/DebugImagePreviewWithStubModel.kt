/*
 * Renders the debug image preview screen against a model whose actions do nothing, so the screen
 * can be shown without side effects.
 */
package com.ixlanor.secondo.behaviour.imgprev

import androidx.compose.runtime.Composable

import com.ixlanor.secondo.screens.notification.picker.AppInfo

@Composable
private fun DebugImagePreviewWithStubModel() {
    // Every action override is a no-op, and getAllAppInfos returns an empty list at once, so any
    // app list the screen shows stays empty.
    DebugImagePreviewScreen(object : ImagePreviewModel() {
        override fun openImageImportPicker() = Unit
        override fun importAppIcon(appInfo: AppInfo) = Unit
        override fun sendImageNotification(image: EncodedImage) = Unit
        override fun sendImage(image: EncodedImage) = Unit
        override fun deleteImage(image: String) = Unit
        override fun exportImageFile(image: EncodedImage) = Unit
        override suspend fun getAllAppInfos(): List<AppInfo> = listOf()
    })
}
