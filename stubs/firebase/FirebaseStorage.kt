// Stand-in for Firebase Cloud Storage, which needs the project's Firebase configuration and Google Play
// services: an upload is kept under the app's files (firebase_storage/<path>) and written to the log.
package com.google.firebase.storage

import android.util.Log
import com.google.android.gms.tasks.Task
import com.ixlanor.secondo.KronabyApplication
import java.io.File
import java.io.InputStream

class FirebaseStorage private constructor() {
    val reference: StorageReference get() = StorageReference("")

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}

class StorageReference internal constructor(val path: String) {
    fun child(path: String) = StorageReference(listOf(this.path, path.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    /** Keeps what [stream] holds at this reference's path; the task gives the number of bytes kept. */
    fun putStream(stream: InputStream): Task<Long> {
        val file = File(KronabyApplication.getContext().filesDir, "firebase_storage/$path").apply { parentFile?.mkdirs() }
        val size = stream.use { input -> file.outputStream().use { input.copyTo(it) } }
        Log.i("FirebaseStorage", "Uploaded $size bytes to $path")
        return Task.forResult(size)
    }
}
