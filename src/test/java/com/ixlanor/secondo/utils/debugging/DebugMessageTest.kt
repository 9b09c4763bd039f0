/*
 * Sends a debug push message to DistressFirebaseMessagingService and checks the zip it uploads,
 * which holds the app log and the watch database in that order. The test first waits for the watch
 * to be ready and for its database file to hold data, because the zip is built from both. The
 * upload is read back from the app's files directory, under firebase_storage followed by the
 * requested path.
 */
package com.ixlanor.secondo.utils.debugging

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.ixlanor.secondo.behaviour.distress.service.DistressFirebaseMessagingService
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.waitFor
import com.ixlanor.watch.Watch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class DebugMessageTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    // A push message for the debug service uploads the app's own log lines and, when asked, its watch database, zipped to the given path.
    @Test fun debugPushUploadsTheLogsAndDatabases() {
        waitFor("the watch") { ProviderFactory.getWatch().watch.state.value == Watch.WatchState.Ready }
        // File.length() is 0 for a missing file, so this also waits for the file to exist.
        waitFor("the watch database") { app.getDatabasePath("watch_database").length() > 0 }
        val message = Intent("com.google.firebase.MESSAGING_EVENT")
            .putExtra("service", "debug").putExtra("action_params", "reports/1.zip").putExtra("extras", "database")
        // Builds the service with the message as its intent, then runs onCreate and onStartCommand
        // with flags 0 and start id 1.
        Robolectric.buildService(DistressFirebaseMessagingService::class.java, message).create().startCommand(0, 1)

        val upload = File(app.filesDir, "firebase_storage/reports/1.zip")
        waitFor("the upload") { upload.isFile && upload.length() > 0 }
        ZipFile(upload).use { zip ->
            assertEquals(listOf("app.log", "watch_database"), zip.entries().toList().map { it.name })
            // The log entry holds the app's own lines, checked here through the WatchProvider
            // message logged when the watch was found.
            assertTrue(zip.getInputStream(zip.getEntry("app.log")).reader().readText().contains("WatchProvider: Found Stand-in BT001"))
            // Every SQLite database file begins with this 15-character header, so the entry is a
            // real database and not an empty file.
            assertEquals("SQLite format 3", String(zip.getInputStream(zip.getEntry("watch_database")).readNBytes(15)))
        }
    }
}
