package com.ixlanor.secondo.behaviour.imgprev

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.ixlanor.datetime.currentTimeMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** The images imported into the image preview, kept as PNG files in the app's storage, by name. */
object ImagePreviewStorage {
    private fun directory(context: Context) = File(context.filesDir, "image_preview").apply { mkdirs() }

    fun saveBitmap(name: String, bitmap: Bitmap, context: Context) {
        File(directory(context), name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun getBitmaps(context: Context): List<Pair<String, Bitmap>> =
        directory(context).listFiles().orEmpty().sortedBy { it.name }.mapNotNull { file ->
            file.inputStream().use { BitmapFactory.decodeStream(it) }?.let { file.name to it }
        }

    fun deleteFile(name: String, context: Context): Boolean = File(directory(context), name).delete()
}

/** Imports the image the user picked: it is kept under the time of its import and listed. */
suspend fun importImageData(fragment: ImagePreviewFragment, uri: Uri, model: ImagePreviewFragmentModel) {
    val context = fragment.requireContext()
    withContext(Dispatchers.IO) {
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return@withContext
        ImagePreviewStorage.saveBitmap("${currentTimeMillis()}", bitmap, context)
    }
    model.refreshList()
}
