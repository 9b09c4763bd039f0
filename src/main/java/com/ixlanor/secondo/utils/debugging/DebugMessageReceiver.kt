/*
 * Handles a remote "debug" message by zipping the app's log files, optionally with database files,
 * and uploading the zip to Firebase Storage at the path the message names. The work runs on the IO
 * dispatcher in the application scope, so onMessageReceived returns at once. Any failure is logged
 * and swallowed, with no retry.
 */
package com.ixlanor.secondo.utils.debugging

import android.content.Context
import com.ixlanor.logger.debug
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.googlefit.getSuspending
import com.ixlanor.watch.behaviour.RemoteMessageReceiver
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DebugMessageReceiver : RemoteMessageReceiver {

    private val context = KronabyApplication.getContext()
    private val scope = KronabyApplication.scope

    private val storage = FirebaseStorage.getInstance()

    /**
     * Returns an empty set if the lookup throws, so a missing database drops out of the zip
     * instead of aborting the upload.
     */
    private fun getDatabase(context: Context, name: String): Set<File> {
        return try {
            Debugging.getDatabaseFiles(context, name)
        } catch (e: Exception) {
            emptySet()
        }
    }

    override fun onMessageReceived(data: Map<String, String>) {
        debug { "Upload debug logs" }

        scope.launch(Dispatchers.IO) {
            try {
                val path = data["action_params"] ?: throw IllegalArgumentException("Missing 'action_params' with path to file")
                var files: List<File> = Debugging.getAppLogfiles(context)
                val extras = data["extras"]
                // This is a substring match, so any extras value containing "database" adds both
                // the watch and alarm database files.
                if (extras?.contains("database") == true) {
                    val database = getDatabase(context, "watch_database")
                    val alarmDatabase = getDatabase(context, "alarms.db")
                    files = files + (database + alarmDatabase)
                }

                // A null zip throws here, which the catch below logs as a failed upload.
                val file = Debugging.createZip(context, "logs.zip", *files.toTypedArray())
                    ?: throw IllegalArgumentException("Could not create zip file")

                // The storage path is taken unchanged from the message's action_params.
                val reference = storage.reference.child(path)
                val stream = FileInputStream(file)
                reference.putStream(stream).getSuspending()?.also {
                    debug { "Successfully uploaded debug logs, $path" }
                }
            } catch (e: Exception) {
                debug(throwable = e) { "Failed to uploaded debug logs" }
            }
        }
    }

    override val serviceName = "debug"
}
