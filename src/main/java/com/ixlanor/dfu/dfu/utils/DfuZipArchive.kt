/*
 * Loads a firmware update zip into memory, keeping manifest.json as text and every other entry as
 * bytes keyed by its name, then decodes the manifest to find which entries hold the application
 * and bootloader images. The application and bootloader getters return null until parseZip has
 * run.
 */
package com.ixlanor.dfu.dfu.utils

import android.content.Context
import android.net.Uri
import com.ixlanor.dfu.dfu.utils.manifest.Manifest
import com.ixlanor.dfu.dfu.utils.manifest.ManifestFile
import com.ixlanor.dfu.utils.ZipParser
import java.io.IOException
import kotlinx.serialization.json.Json

class DfuZipArchive {
    @Suppress("PrivatePropertyName")
    private val manifestFilename = "manifest.json"

    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    private val data = mutableMapOf<String, ByteArray>()
    private var manifest: Manifest? = null

    /**
     * Empty or malformed manifest text yields null instead of throwing, so parseZip reports it as
     * missing application data.
     */
    private fun getManifestFile(manifest: String?) =
        try {
            manifest?.takeIf { it.isNotEmpty() }?.let { m -> json.decodeFromString<ManifestFile>(m) }
        } catch (e: Exception) { null }

    /**
     * Null when the manifest names no file or names one that is not in the archive.
     */
    val application: ByteArray? get() = manifest?.application?.binFileName?.let { data[it] }
    val bootloader: ByteArray? get() = manifest?.bootloader?.binFileName?.let { data[it] }

    @Throws(IOException::class)
    fun parseZip(context: Context, uri: Uri) {
        var manifestString: String? = null

        ZipParser.parse(context, uri).forEach {
            val filename = it.first
            val filedata = it.second

            if (manifestFilename == filename) {
                manifestString = filedata.decodeToString()
            } else {
                // An entry repeating an earlier name overwrites that entry's bytes.
                data[filename] = filedata
            }
        }

        if (manifestString == null) {
            throw IOException("Zip archive is missing $manifestFilename")
        }

        manifest = getManifestFile(manifestString)?.manifest
        if (null == manifest?.application) {
            throw IOException("$manifestFilename is missing application data")
        }
    }
}
