/*
 * Drives the firmware-update flow of the main screen under Robolectric. The setup clears every
 * card that could come before the update card, then reconnects the watch with an older firmware
 * version so that the update state turns Required. Each test launches MainActivity, waits for the
 * update-required card in the status container and taps its resume button to reach the update
 * screen. It then answers the document pick with a zip built in memory. The after hook sets the
 * version back and reconnects, so the next test starts from a current watch. The tests differ only
 * in the watch's free space and in whether the package holds its application image.
 */
package com.ixlanor.secondo.screens.status

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.companion.CompanionDeviceManager
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.screens.status.dfu.DfuFailedFragment
import com.ixlanor.secondo.screens.status.dfu.DfuRequiredFragment
import com.ixlanor.secondo.screens.watchupdate.WatchUpdateFragment
import com.ixlanor.secondo.skipOnboarding
import com.ixlanor.secondo.waitFor
import com.ixlanor.stubs.foundStandInWatch
import com.ixlanor.stubs.standInFirmwareVersion
import com.ixlanor.watch.FirmwareUpdate
import com.ixlanor.watch.Watch
import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** A watch with older firmware asks for an update; the update reads a package file and sends its images to the watch. */
@RunWith(RobolectricTestRunner::class)
// Tall enough for the update screen below the status card.
@Config(qualifiers = "h800dp")
class FirmwareUpdateTest {
    /**
     * An empty rule: each test launches its own activity through ActivityScenario, and the rule is
     * used only to find and click the Compose nodes of that activity.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val watchProvider get() = ProviderFactory.getWatch()
    /**
     * A pattern that changes from one byte to the next, so a transfer that drops or shifts bytes
     * fails the array comparison in the first test.
     */
    private val application = ByteArray(3000) { it.toByte() }

    /**
     * Order matters here: onboarding and what's new are settled first, and the older version is
     * set only after the first watch is Ready, so that the reconnect below is what reports 0.9.0.
     */
    @Before fun olderWatch() {
        skipOnboarding()
        // What's new of a fresh install mutes the board while it shows: it has been read here.
        val watchManager = watchProvider.watchManager
        watchManager.whatsNewStorage.markUpdateAsSeen()
        (runBlocking { watchManager.appMessageProvider.dialogToShow.first() } as? UserMessageDialogModel.WhatsNew)?.onSeen()
        // No other card comes first or follows: Bluetooth is on, the app may run in the background and has the watch associated.
        shadowOf(app.getSystemService(CompanionDeviceManager::class.java)).addAssociation("02:00:00:00:B7:01")
        // Enabling the adapter and sending the state-change broadcast go together, because
        // receivers registered for that broadcast learn of the change only through it.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        BluetoothAdapter.getDefaultAdapter().enable()
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        // The watch found at start has synced; then the watch is found again, with older firmware.
        waitFor("the watch found at start") { watchProvider.watch.state.value == Watch.WatchState.Ready }
        // This is set after the first sync, so that sync saw the current version; the reconnect on
        // the next line reads this one.
        standInFirmwareVersion = "0.9.0"
        runBlocking { watchProvider.connect() }
        // Fails the setup at once if the reconnect did not mark the update as required, and puts
        // the actual state in the message; every test depends on starting from Required.
        check(watchProvider.firmwareUpdate.state.value is FirmwareUpdate.State.Required) { "state ${watchProvider.firmwareUpdate.state.value}" }
    }

    /**
     * The watch from ProviderFactory is shared across tests, so it must be current again before
     * the next test's setup checks for Ready.
     */
    @After fun currentWatch() {
        standInFirmwareVersion = "1.0.0"
        runBlocking { watchProvider.connect() }
    }

    /**
     * Reads the fragment in the status container on the main thread. It gives null when no card
     * shows, which is how the first test sees the card go away.
     */
    private fun ActivityScenario<MainActivity>.card(): Any? {
        var fragment: Any? = null
        onActivity { fragment = it.supportFragmentManager.findFragmentById(R.id.status_container) }
        return fragment
    }

    /**
     * Builds a zip in memory with a manifest that names app.bin and app.dat, and registers it at a
     * content URI, so the app reads it like a picked document. With withApplication false, app.bin
     * is left out while the manifest still names it.
     */
    private fun firmwarePackage(withApplication: Boolean): Uri {
        val manifest = """{"manifest":{"application":{"bin_file":"app.bin","dat_file":"app.dat","init_packet_data":{"application_version":2}}}}"""
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { zip ->
                listOf("manifest.json" to manifest.toByteArray(), "app.bin" to application, "app.dat" to ByteArray(14)).filter { withApplication || it.first != "app.bin" }.forEach { (name, data) ->
                    zip.putNextEntry(ZipEntry(name))
                    zip.write(data)
                    zip.closeEntry()
                }
            }
        }.toByteArray()
        return Uri.parse("content://downloads/firmware.zip").also { shadowOf(app.contentResolver).registerInputStream(it, ByteArrayInputStream(zip)) }
    }

    // The update screen picks the package as a document.
    private fun ActivityScenario<MainActivity>.pickPackage(withApplication: Boolean = true) = onActivity {
        // Takes the next activity started for a result, which must be the document picker opened
        // by Choose package, and answers it with RESULT_OK and the package URI, as if the user had
        // chosen the file.
        val pick = shadowOf(it).nextStartedActivityForResult
        assertTrue(pick.intent.action == Intent.ACTION_OPEN_DOCUMENT)
        shadowOf(it).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(firmwarePackage(withApplication)))
    }

    /**
     * Runs the whole path: card, resume button, update screen, package pick. It then waits for
     * UpToDate and compares what reached the watch with the application bytes.
     */
    @Test fun olderFirmwareShowsTheRequiredCardAndThePackageIsSentToTheWatch() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("the update-required card") { scenario.card() is DfuRequiredFragment }
            scenario.onActivity { it.findViewById<View>(R.id.resume_dfu_btn).performClick() }
            scenario.onActivity { assertTrue(it.supportFragmentManager.findFragmentById(R.id.fragment_container) is WatchUpdateFragment) }
            compose.onNodeWithText("Choose package", ignoreCase = true).performClick()
            compose.waitForIdle()
            scenario.pickPackage()
            waitFor("the images sent") { watchProvider.firmwareUpdate.state.value == FirmwareUpdate.State.UpToDate }
            // The received image is looked up under this path on the found watch; equal arrays
            // mean every byte of app.bin arrived, in order.
            assertArrayEquals(application, foundStandInWatch!!.files["/dfu/application.bin"])
            // Once the firmware is up to date, the status container holds no card.
            waitFor("the card gone") { scenario.card() == null }
        }
    }

    @Test fun aFailedTransferShowsTheFailedCard() {
        // 100 bytes of free space cannot hold the 3000-byte image; the test expects this to fail
        // the transfer and show the failed card.
        foundStandInWatch!!.freeSpace = 100
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("the update-required card") { scenario.card() is DfuRequiredFragment }
            scenario.onActivity { it.findViewById<View>(R.id.resume_dfu_btn).performClick() }
            compose.onNodeWithText("Choose package", ignoreCase = true).performClick()
            compose.waitForIdle()
            scenario.pickPackage()
            waitFor("the update-failed card") { scenario.card() is DfuFailedFragment }
        }
    }

    // A package whose manifest names an application image that it lacks is told as not sent.
    @Test fun aPackageWithoutItsApplicationImageIsToldAsNotSent() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("the update-required card") { scenario.card() is DfuRequiredFragment }
            scenario.onActivity { it.findViewById<View>(R.id.resume_dfu_btn).performClick() }
            compose.onNodeWithText("Choose package", ignoreCase = true).performClick()
            compose.waitForIdle()
            scenario.pickPackage(withApplication = false)
            // Matches on a substring, so only this phrase of the failure message is fixed by the
            // test.
            waitFor("the failure told") { compose.onAllNodesWithText("could not be sent", substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
