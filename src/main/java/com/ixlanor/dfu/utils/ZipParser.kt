/*
 * Reads a ZIP archive behind a content URI fully into memory and returns each entry's name with
 * its uncompressed bytes, in archive order. parse opens the stream and wraps it in a
 * ZipInputStream, then walks the entries with the private extension, which drains each one.
 */
package com.ixlanor.dfu.utils

import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream
import kotlin.io.use

object ZipParser {

    private const val TAG = "ZipParser"

    /**
     * Copies from the current entry until it ends, then closes the entry so the next call to
     * nextEntry can move on.
     */
    private fun ZipInputStream.readBytesAndCloseEntry(): ByteArray {
        return ByteArrayOutputStream().use { outputStream ->
            this.copyTo(outputStream)
            closeEntry()
            outputStream.toByteArray()
        }
    }

    fun parse(context: Context, uri: Uri): List<Pair<String, ByteArray>> {
        // A failure to open is logged and turned into null instead of thrown, so the check below
        // handles both failures in one place.
        val inputStream = runCatching {
            context.contentResolver.openInputStream(uri)
        }.onFailure { e ->
            Log.d(TAG, "Cannot open input stream for URI: $uri", e)
        }.getOrNull()
        val inputZipStream = runCatching {
            ZipInputStream(inputStream)
        }.onFailure { e ->
            Log.d(TAG, "Cannot create ZipInputStream for URI: $uri", e)
        }.getOrNull()

        // openInputStream can also return null by itself; in either case, whatever did open is
        // closed and an IOException is thrown.
        if (inputStream != null && inputZipStream != null) {
            Log.d(TAG, "Starting to parse ZIP from URI: $uri")
            val list = mutableListOf<Pair<String, ByteArray>>()
            // use closes the ZIP stream, and the input stream under it, even if reading an entry
            // throws.
            inputZipStream.use { zipStream ->
                var entry = zipStream.nextEntry
                while (entry != null) {
                    val name = entry.name
                    Log.d(TAG, "Reading ZIP entry: $name")
                    list.add(name to zipStream.readBytesAndCloseEntry())
                    entry = zipStream.nextEntry
                }
            }
            return list
        } else {
            inputStream?.close()
            inputZipStream?.close()
            throw IOException("Error parsing the ZIP file")
        }
    }
}
