/*
 * Carries out the image preview screen's actions on the watch, in local storage and in the
 * Downloads folder, reaching each of them through the owning fragment. Before an image is sent,
 * its format is checked against the watch firmware. It is then either written into the watch's
 * ImagePreview behaviour and pushed with updateApp, or wrapped in a phone notification. Coroutine
 * actions go through launchAndUpdateBusy, which sets the shared isBusy flag and drops new requests
 * while one is running. Imports and deletes of saved bitmaps end with refreshList, so
 * importedImagesMut matches storage.
 */
package com.ixlanor.secondo.behaviour.imgprev

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import com.ixlanor.datetime.currentTimeMillis
import com.ixlanor.future.getSuspending
import com.ixlanor.logger.warn
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.notification.picker.AppInfo
import com.ixlanor.watch.behaviour.imagepreview.ImagePreview
import com.ixlanor.watch.device.PhoneNotification
import com.ixlanor.watch.device.Vibration
import com.ixlanor.watch.device.sendNotification
import com.ixlanor.watch.image.FormatType
import com.ixlanor.watch.strings.static_
import kotlinx.coroutines.launch

class ImagePreviewFragmentModel(
    private val fragment: ImagePreviewFragment,
) : ImagePreviewModel() {

    // The image format must match whether the watch firmware uses GL4.
    private fun compatibleWithCurrentWatch(type: FormatType) = fragment.watch.capabilities.isGl4Fw() xor (type is FormatType.Gl4).not()

    override fun openImageImportPicker() {
        warn("Select file ")

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*" //Any file.
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        // The callback reads only result.data; when the picker returns no intent, nothing is
        // imported.
        fragment.activityLauncher.launch(intent) { result ->
            result.data?.let { importImage(it) }
        }
    }

    private fun importImage(data: Intent) {
        // Returns silently when the returned intent carries no URI.
        val url = data.data ?: return
        fragment.lifecycleScope.launch {
            importImageData(fragment, url, this@ImagePreviewFragmentModel)
        }
    }

    /**
     * Runs block on the fragment's lifecycle scope, so it is cancelled with the fragment; a
     * request made while isBusy is true is dropped rather than queued, and the finally clears the
     * flag even when block throws or is cancelled.
     */
    private fun launchAndUpdateBusy(block: suspend () -> Unit) {
        if (isBusy.value) return

        isBusy.value = true
        fragment.lifecycleScope.launch {
            try {
                block()
            } finally {
                isBusy.value = false
            }
        }
    }

    override fun sendImage(image: EncodedImage) {
        launchAndUpdateBusy {
            // Example: a Gl4 image on firmware where isGl4Fw() is false gives false xor false, so
            // the unsupported toast shows and nothing is sent.
            if (!compatibleWithCurrentWatch(image.requestedFormat)) {
                Toast.makeText(fragment.context, "Format not supported by FW", Toast.LENGTH_SHORT).show()
                return@launchAndUpdateBusy
            }

            // Uses the first ImagePreview behaviour the manager holds; if there is none, the
            // action ends without any toast.
            val imagePreview = fragment.watchManager.behaviours.getAll().filterIsInstance<ImagePreview>().firstOrNull() ?: return@launchAndUpdateBusy
            imagePreview.mitmap = image.mitmap
            imagePreview.x = sendPositionX.value.toInt()
            imagePreview.y = sendPositionY.value.toInt()
            Toast.makeText(fragment.context, "Uploading", Toast.LENGTH_LONG).show()
            try {
                // The inner finally clears isBusy as soon as updateApp returns or throws, before
                // the Done toast; the finally in launchAndUpdateBusy then clears it again.
                isBusy.value = true
                fragment.watch.updateApp(imagePreview)
            } catch (e: Exception) {
                // The exception is caught here, and the "Done" toast below is skipped.
                Toast.makeText(fragment.context, "Failed error: ${e.message}", Toast.LENGTH_SHORT).show()
                return@launchAndUpdateBusy
            } finally {
                isBusy.value = false
            }

            Toast.makeText(fragment.context, "Done", Toast.LENGTH_LONG).show()
        }
    }

    override fun sendImageNotification(image: EncodedImage) {
        launchAndUpdateBusy {
            if (!compatibleWithCurrentWatch(image.requestedFormat)) {
                Toast.makeText(fragment.context, "Format not supported by FW", Toast.LENGTH_SHORT).show()
                return@launchAndUpdateBusy
            }

            // Unlike sendImage, no position is applied, and there is no catch here, so a failure
            // from sendNotification gets no toast.
            val notification = PhoneNotification(
                currentTimeMillis(),
                400,
                "image_preview",
                "Image preview".static_(),
                "Image preview".static_(),
                image.mitmap,
                "image_preview",
                Vibration.NONE,
                false,
                true,
                false,
                false
            )
            fragment.watch.sendNotification(notification)
        }
    }

    /**
     * The same size is used for fetching app icons and for turning an imported icon into a bitmap,
     * so imported icons are 40 by 40 pixels.
     */
    private val iconSizePx = 40
    override suspend fun getAllAppInfos(): List<AppInfo> {
        val importantAppsProvider = ProviderFactory.getImportantAppsProvider()

        return importantAppsProvider.fetchAllInstalledApps(false, size = iconSizePx).getSuspending().toList()
    }

    override fun importAppIcon(appInfo: AppInfo) {
        val bitmap = appInfo.appIcon.toBitmap(iconSizePx, iconSizePx)
        // The file is named after the current time in milliseconds.
        ImagePreviewStorage.saveBitmap("${currentTimeMillis()}", bitmap, fragment.requireContext())
        refreshList()
        Toast.makeText(fragment.context, "Imported app icon", Toast.LENGTH_SHORT).show()
    }

    fun refreshList() {
        val context = fragment.requireContext()
        // Replaces the whole list with what storage holds now rather than patching it.
        importedImagesMut.value = ImagePreviewStorage.getBitmaps(context)
    }

    override fun deleteImage(image: String) {
        val context = fragment.requireContext()
        val deleted = ImagePreviewStorage.deleteFile(image, context)
        // The toast shows whatever deleteFile returned.
        Toast.makeText(fragment.context, "Deleted: $deleted", Toast.LENGTH_SHORT).show()
        refreshList()
    }

    override fun exportImageFile(image: EncodedImage) {
        launchAndUpdateBusy {
            // The when has no else branch, so as an expression it compiles only because these two
            // branches cover every FormatType; the requested format picks the byte encoding.
            val data = when (image.requestedFormat) {
                is FormatType.Lvgl -> image.mitmap.getBytesLvgl()
                is FormatType.Gl4 -> image.mitmap.getBytesGl4()
            }
            val fileName = "image_preview.bin"

            // The Downloads collection and RELATIVE_PATH are used only from Android Q (API 29);
            // older versions get a toast and nothing is written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.DownloadColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.DownloadColumns.MIME_TYPE, "application/octet-stream")
                    put(MediaStore.DownloadColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }

                val resolver: ContentResolver = fragment.requireContext().contentResolver

                // If insert returns null, no file is written and no toast is shown; each export
                // asks for the same display name, so the media provider handles a repeated name.
                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)

                uri?.let {
                    // Both streams are closed by use even if the copy, buffered 8 KiB at a time,
                    // fails.
                    resolver.openOutputStream(it)!!.use { outputStream ->
                        data.inputStream().use { inputStream ->
                            inputStream.copyTo(outputStream, 8 * 1024)
                        }
                    }
                    Toast.makeText(fragment.context, "Saved image_preview.bin in Downloads", Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(fragment.context, "Unsupported Android version", Toast.LENGTH_LONG).show()
            }
        }
    }
}
