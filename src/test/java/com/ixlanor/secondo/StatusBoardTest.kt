/*
 * Checks which fragment MainActivity puts into status_container as Bluetooth, battery optimisation
 * and companion association change. Before each test, whatsNewRead marks onboarding and the
 * what's-new message as seen and adds an association for WATCH_ADDRESS. Each test sets Bluetooth
 * and optimisation through Robolectric shadows, launches MainActivity and reads the current card
 * through card. setBluetooth idles the main looper after its broadcast, so the board has reacted
 * before the next assertion.
 */
package com.ixlanor.secondo

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.companion.BluetoothDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.screens.status.connection.BluetoothDisabledStatusFragment
import com.ixlanor.secondo.screens.status.connection.CompanionOnboardingStatusFragment
import com.ixlanor.secondo.screens.status.connection.PowerOptimizationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The main screen's status board shows a card while Bluetooth is off, the app's battery use is optimised or the
 * connected watch is not associated as a companion device.
 */
@RunWith(RobolectricTestRunner::class)
class StatusBoardTest {
    /**
     * Launches nothing itself; it lets the companion test find and click composables inside the
     * activity that ActivityScenario starts.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so the service is looked up on every use rather than stored when the test object
     * is built.
     */
    private val companionDevices get() = app.getSystemService(CompanionDeviceManager::class.java)

    // What's new of a fresh install mutes the board while it shows: it has been read here.
    @Before fun whatsNewRead() {
        skipOnboarding()
        val watchManager = ProviderFactory.getWatch().watchManager
        // The update is marked seen first; then the first dialogToShow value is awaited, and only
        // a WhatsNew model is acknowledged with onSeen.
        watchManager.whatsNewStorage.markUpdateAsSeen()
        (runBlocking { watchManager.appMessageProvider.dialogToShow.first() } as? UserMessageDialogModel.WhatsNew)?.onSeen()
        // The watch is associated, unless a test says otherwise.
        shadowOf(companionDevices).addAssociation(WATCH_ADDRESS)
    }

    private fun setBluetooth(enabled: Boolean) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (enabled) adapter.enable() else adapter.disable()
        // The intent carries no EXTRA_STATE, so anything that reacts must read the adapter's state
        // itself.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        // Runs the receivers and any work they posted to the main thread before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Inverted on purpose: optimised means the package is not ignoring battery optimisations.
     */
    private fun setOptimised(optimised: Boolean) =
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, !optimised)

    /**
     * Returns whatever fragment sits in status_container, or null when the board shows no card.
     */
    private fun ActivityScenario<MainActivity>.card(): Any? {
        var fragment: Any? = null
        onActivity { fragment = it.supportFragmentManager.findFragmentById(R.id.status_container) }
        return fragment
    }

    @Test fun bluetoothOffCardShowsAndGoes() {
        setOptimised(false)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        setBluetooth(true)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            assertNull(scenario.card())
            setBluetooth(false)
            // Turning Bluetooth off while the activity is running must swap in the Bluetooth card,
            // which carries the enable button.
            assertTrue(scenario.card() is BluetoothDisabledStatusFragment)
            scenario.onActivity { assertNotNull(it.findViewById(R.id.enable_bluetooth_button)) }
            setBluetooth(true)
            // The card must go once Bluetooth is back on.
            assertNull(scenario.card())
        }
    }

    @Test fun batteryOptimisationCardAsksAndGoesOnceAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        setBluetooth(true)
        setOptimised(true)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            assertTrue(scenario.card() is PowerOptimizationFragment)
            // Robolectric records the started activity instead of opening it, so its action can be
            // checked next.
            scenario.onActivity { it.findViewById<View>(R.id.opt_out_button).performClick() }
            assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(app).nextStartedActivity.action)
            // The user allows it in the system dialog and comes back.
            setOptimised(false)
            // Passing through CREATED and back to RESUMED pauses and resumes the activity, so a
            // check on resume sees the new optimisation state.
            scenario.moveToState(Lifecycle.State.CREATED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            assertNull(scenario.card())
        }
    }

    @Test fun companionCardAsksToAssociateTheConnectedWatch() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        setBluetooth(true)
        setOptimised(false)
        // Removes the association added in whatsNewRead, so only this test runs with the watch
        // unassociated.
        companionDevices.disassociate(WATCH_ADDRESS)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("the companion card") { scenario.card() is CompanionOnboardingStatusFragment }
            // The card is drawn in Compose, so it is found through the compose rule rather than by
            // view id.
            compose.onNodeWithText(app.getString(R.string.companion_onboarding_title)).assertExists()
            // ignoreCase lets the match succeed whatever case the button shows the text in.
            compose.onNodeWithText(app.getString(R.string.general_continue), ignoreCase = true).performClick()
            compose.waitForIdle()
            // single() fails unless the request carries exactly one filter; the cast fails unless
            // it is a Bluetooth filter.
            val filter = shadowOf(companionDevices).lastAssociationRequest.deviceFilters.single() as BluetoothDeviceFilter
            assertEquals(ProviderFactory.getWatch().address, filter.address)
        }
    }

    private companion object {
        /**
         * Used both to add and to remove the association, so the two stay paired.
         */
        const val WATCH_ADDRESS = "02:00:00:00:B7:01"
    }
}
