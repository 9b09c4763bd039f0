package com.ixlanor.secondo.utils.debugging

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.ixlanor.secondo.behaviour.distress.service.DistressFirebaseMessagingService
import com.ixlanor.secondo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class DebugMessageTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    // A push message for the debug service uploads the app's logs, with its databases when asked, zipped to the given path.
    @Test fun debugPushUploadsTheLogsAndDatabases() {
        File(app.filesDir, "logs/app.log").apply { parentFile!!.mkdirs() }.writeText("started")
        app.getDatabasePath("alarms.db").apply { parentFile!!.mkdirs() }.writeText("alarms")
        val message = Intent("com.google.firebase.MESSAGING_EVENT")
            .putExtra("service", "debug").putExtra("action_params", "reports/1.zip").putExtra("extras", "database")
        Robolectric.buildService(DistressFirebaseMessagingService::class.java, message).create().startCommand(0, 1)

        val upload = File(app.filesDir, "firebase_storage/reports/1.zip")
        waitFor("the upload") { upload.isFile && upload.length() > 0 }
        assertEquals(listOf("app.log", "alarms.db"), ZipFile(upload).use { zip -> zip.entries().toList().map { it.name } })
    }
}
