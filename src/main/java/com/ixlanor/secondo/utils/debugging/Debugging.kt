package com.ixlanor.secondo.utils.debugging

import android.content.Context
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The files that a debug report holds: the app's log files and its databases, zipped. */
object Debugging {
    /** The log files that the app keeps under its files, in logs/. */
    fun getAppLogfiles(context: Context): List<File> =
        File(context.filesDir, "logs").listFiles()?.filter { it.isFile }?.sortedBy { it.name }.orEmpty()

    /** The database [name] with its journal files, those that exist. */
    fun getDatabaseFiles(context: Context, name: String): Set<File> {
        val database = context.getDatabasePath(name)
        return listOf("", "-journal", "-wal", "-shm").map { File(database.path + it) }.filter { it.isFile }.toSet()
    }

    /** Zips [files] into [name] in the app's cache; null when it can't be written. */
    fun createZip(context: Context, name: String, vararg files: File): File? = runCatching {
        File(context.cacheDir, name).also { zip ->
            ZipOutputStream(zip.outputStream()).use { out ->
                files.forEach { file ->
                    out.putNextEntry(ZipEntry(file.name))
                    file.inputStream().use { it.copyTo(out) }
                    out.closeEntry()
                }
            }
        }
    }.getOrNull()
}
