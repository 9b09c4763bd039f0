/*
 * Builds the image manifest for a product and its capabilities and puts it on the activity's watch
 * layout. Capability-based images are merged with the product's own images.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.secondo.provider.productinfo.ProductInfoProvider
import com.ixlanor.secondo.screens.watch.imageprovider.BitmapWatchImage
import com.ixlanor.secondo.screens.watch.imageprovider.getWatchImageModel
import com.ixlanor.secondo.screens.watch.imageprovider.merge
import com.ixlanor.watch.device.Capabilities

context(activity: MainActivity)
internal suspend fun applyWatchLayout(model: Pair<String, Capabilities>) {
    val (product, capabilities) = model
    val modelImage = getWatchImageModel(capabilities, capabilities.deviceType)
    val productInfoImages = ProductInfoProvider.getImages(product)
        .mapValues { BitmapWatchImage(it.value) }
    val finalImageManifest = modelImage.merge(productInfoImages)

    activity.watchLayout.watchLayout = finalImageManifest
}
