/*
 * Starts MainActivity, waits for watch_state to read Watch: Ready, and checks what the app then
 * wrote to the watch from foundStandInWatch or showed on screen. startReady launches through
 * start, which records the scenario so close can shut it after each test. The debug-socket test
 * relaunches through start too, replacing the recorded scenario each time. Written values are read
 * back by key through written and decoded as typed values.
 */
package com.ixlanor.secondo

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.screens.watch.imageprovider.ResourceWatchImage
import com.ixlanor.secondo.screens.watch.imageprovider.WatchLayoutTwoPlusTwo
import com.ixlanor.secondo.provider.productinfo.watchimage.WatchImageType
import com.ixlanor.stubs.StandInWatch
import com.ixlanor.stubs.foundStandInWatch
import com.ixlanor.watch.device.HybridAlarm
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Before
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.util.Calendar

/** The app as it starts: it finds the stand-in watch (the setting use_stand_in_watch) and keeps it in sync. */
@RunWith(RobolectricTestRunner::class)
class WatchStartTest {
    /**
     * Runs before every test, so the app starts past onboarding.
     */
    @Before fun onboardingDone() = skipOnboarding()

    private var scenario: ActivityScenario<MainActivity>? = null

    @After fun close() {
        scenario?.close()
    }

    /**
     * Launches by intent when one is given, else by class; either way close covers the scenario.
     */
    private fun start(intent: Intent? = null): ActivityScenario<MainActivity> =
        (if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent))
            .also { scenario = it }

    /**
     * The !! fails if the current layout has no watch_state view.
     */
    private fun MainActivity.stateText() = findViewById<TextView>(R.id.watch_state)!!.text.toString()

    private fun startReady(): Pair<ActivityScenario<MainActivity>, StandInWatch> {
        val scenario = start()
        scenario.onActivity { }
        waitFor("Ready") { var text = ""; scenario.onActivity { text = it.stateText() }; text == "Watch: Ready" }
        // The !! fails if the app found no watch by the time it reads Ready.
        return scenario to foundStandInWatch!!
    }

    @Test fun startsAndConnectsTheStandInWatch() {
        val (scenario, watch) = startReady()
        // Re-reads the state on the UI thread after startReady's wait, so Ready still holds.
        scenario.onActivity { assertEquals("Watch: Ready", it.stateText()) }
        // The first sync ended with the sync-done flags.
        assertTrue(watch.written("sync_done") != null)
    }

    @Test fun syncWritesTimeSettingsAndAlarms() {
        val (_, watch) = startReady()
        val provider = ProviderFactory.watch
        runBlocking {
            // Changes one setting and the alarms after the first sync; the checks below read what
            // was written under each key.
            provider.setDeviceSetting("brightness", 40)
            provider.watchManager.setAlarms(listOf(HybridAlarm(7, 30, 1)))
        }
        // The datetime entry is an array of integers whose first element must be the phone's
        // current year.
        val time = watch.written("datetime")!!.asArrayValue().list().map { it.asIntegerValue().asInt() }
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), time[0])
        // Settings go out as a map from numeric keys to integers; numberOf gives the key for
        // brightness, whose value must be 40.
        val settings = watch.written("settings")!!.asMapValue().map().entries.associate { it.key.asIntegerValue().asInt() to it.value.asIntegerValue().asInt() }
        assertEquals(40, settings[watch.numberOf("brightness")])
        // HybridAlarm(7, 30, 1) must be written as the array [7, 30, 1], in that order.
        assertEquals(listOf(7, 30, 1), watch.written("alarm")!!.asArrayValue().list().map { it.asIntegerValue().asInt() })
    }

    @Test fun fastModeIsHeldWhileTheAppIsInFront() {
        val (scenario, watch) = startReady()
        // Fast mode must be switched on while the activity is resumed.
        waitFor("fast mode on") { watch.written("fastmode")?.asBooleanValue()?.boolean == true }
        // Moving to CREATED takes the activity out of the front, after which false must be
        // written.
        scenario.moveToState(Lifecycle.State.CREATED)
        waitFor("fast mode off") { watch.written("fastmode")?.asBooleanValue()?.boolean == false }
    }

    @Test fun showsTheImageOfTheConnectedModel() {
        val (scenario, _) = startReady()
        var layout: Any? = null
        // The model's layout may arrive after Ready, so it is read on the UI thread on each poll;
        // only WatchLayoutTwoPlusTwo ends the wait.
        waitFor("the model's layout") { scenario.onActivity { layout = it.watchLayout.watchLayout }; layout is WatchLayoutTwoPlusTwo }
        // The SKU slot of that layout must hold the sketch_secondo drawable.
        assertEquals(ResourceWatchImage(R.drawable.sketch_secondo), (layout as WatchLayoutTwoPlusTwo).map[WatchImageType.SKU])
    }

    @Test fun debugSocketOfADebuggableBuildAnswersDeviceInfo() {
        val reply = CompletableDeferred<String>()
        // Once the app connects, the socket sends device-info and completes reply with the first
        // frame it receives; the cast fails if that frame is not text.
        val server = embeddedServer(CIO, port = 0, host = "127.0.0.1") {
            install(WebSockets)
            routing {
                webSocket("/") {
                    send(Frame.Text("device-info"))
                    reply.complete((incoming.receive() as Frame.Text).readText())
                }
            }
        }.start(wait = false)
        try {
            val port = runBlocking { server.engine.resolvedConnectors().first().port }
            // Starts normally first, so the watch is ready before the intent relaunches the
            // activity.
            startReady()
            val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
                .putExtra(MainActivity.EXTRA_PHONE_SOCKET_HOST, "127.0.0.1")
                .putExtra(MainActivity.EXTRA_PHONE_SOCKET_PORT, port.toString())
            // A build that is not debuggable leaves the extras alone.
            scenario?.close()
            start(intent)
            // Gives the app at least a second (50 idles with 20 ms sleeps) during which no reply
            // may arrive.
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            assertFalse(reply.isCompleted)
            scenario?.close()
            // Sets the debuggable flag on the context's ApplicationInfo, so the next launch treats
            // the build as debuggable.
            ApplicationProvider.getApplicationContext<Context>().applicationInfo.apply { flags = flags or ApplicationInfo.FLAG_DEBUGGABLE }
            start(intent)
            // Idles the main looper every 20 ms until the reply arrives; withTimeout throws if
            // none comes within 10 s.
            val text = runBlocking { withTimeout(10_000) { while (!reply.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); kotlinx.coroutines.delay(20) }; reply.await() } }
            // The reply is the failure message; it must carry both the build and the bootloader
            // sections with their versions.
            assertTrue(text, text.contains("Build info:") && text.contains("1.0.0") && text.contains("Bootloader info:") && text.contains("0.9.0"))
        } finally {
            // Zero grace and timeout stop the server at once, even when an assertion failed.
            server.stop(0, 0)
        }
    }
}
