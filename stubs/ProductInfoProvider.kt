// Stand-in for the product-info service (the maker's cloud, which these machines can't reach): it would
// hand out the photos of a product code. None can be had, so the watch keeps the drawn images of its model.
package com.ixlanor.secondo.provider.productinfo

import android.graphics.Bitmap
import com.ixlanor.secondo.provider.productinfo.watchimage.WatchImageType

object ProductInfoProvider {
    suspend fun getImages(sku: String): Map<WatchImageType, Bitmap> = emptyMap()
}
