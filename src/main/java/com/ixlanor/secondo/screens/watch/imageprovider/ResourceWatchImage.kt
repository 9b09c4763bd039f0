/*
 * Wraps a drawable resource id as one kind of watch image.
 */
package com.ixlanor.secondo.screens.watch.imageprovider

data class ResourceWatchImage(val res: Int) : WatchImage()
