package com.ixlanor.secondo.behaviour.imgprev

import android.graphics.Bitmap
import com.ixlanor.secondo.screens.notification.picker.AppInfo
import com.ixlanor.watch.image.FormatType
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.image.pickers.PalettePicker
import com.ixlanor.watch.image.pickers.kmeans.KmeansPalettePicker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * The image preview page: the imported images, the one selected, and that image converted to the chosen format
 * for the watch and decoded again. The actions do nothing here; the fragment's model gives them their work.
 */
abstract class ImagePreviewModel {
    /** The ways to pick the palette of a GL4 image. */
    enum class PalettePickers(val palettePicker: PalettePicker) {
        Kmeans(KmeansPalettePicker),
    }

    val isBusy = MutableStateFlow(false)
    val sendPositionX = MutableStateFlow(0)
    val sendPositionY = MutableStateFlow(0)
    val allowChromaKey = MutableStateFlow(false)

    /** The imported images by name. */
    val importedImagesMut = MutableStateFlow<List<Pair<String, Bitmap>>>(emptyList())
    val importedImages: Flow<List<Pair<String, Bitmap>>> = importedImagesMut

    private val selectedName = MutableStateFlow<String?>(null)
    val selectedImage: Flow<Pair<String, Bitmap>?> = combine(importedImagesMut, selectedName) { images, name ->
        images.firstOrNull { it.first == name }
    }

    private val selectedFormatMut = MutableStateFlow(FormatType.namedFormats.first().second)
    val selectedFormat: StateFlow<FormatType> = selectedFormatMut.asStateFlow()

    private val selectedPalettePickerMut = MutableStateFlow(PalettePickers.entries.first().palettePicker)
    val selectedPalettePicker: StateFlow<PalettePicker> = selectedPalettePickerMut.asStateFlow()

    /** The selected image in the chosen format, as it is sent to the watch. */
    val selectedImageConverted: Flow<EncodedImage?> =
        combine(selectedImage, selectedFormat, selectedPalettePicker, allowChromaKey) { image, format, picker, chromaKey ->
            image?.let { (_, bitmap) -> EncodedImage(format, bitmap.toMitmap(format, picker, chromaKey)) }
        }.flowOn(Dispatchers.Default)

    /** The converted image as the watch reads it back. */
    val selectedImageReDecoded: Flow<Mitmap?> = selectedImageConverted.map { it?.decoded() }.flowOn(Dispatchers.Default)

    fun selectImage(name: String) {
        selectedName.value = name
    }

    fun setImageFormat(format: FormatType) {
        selectedFormatMut.value = format
    }

    fun setPalettePicker(palettePicker: PalettePicker) {
        selectedPalettePickerMut.value = palettePicker
    }

    open fun openImageImportPicker() {}

    open fun importAppIcon(appInfo: AppInfo) {}

    open fun sendImage(image: EncodedImage) {}

    open fun sendImageNotification(image: EncodedImage) {}

    open fun deleteImage(image: String) {}

    open fun exportImageFile(image: EncodedImage) {}

    open suspend fun getAllAppInfos(): List<AppInfo> = emptyList()
}
