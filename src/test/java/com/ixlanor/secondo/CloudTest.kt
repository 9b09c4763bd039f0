/*
 * Starts the whole app against a cloud whose answers come from a temporary JSON file. The path is
 * passed in the stand_in_cloud_data system property, and StandInCloud.received collects what the
 * app sends as name and JSON pairs. Providers outlive each launched app. So before each test the
 * poll times are reset by reflection and user messages cleared, and after it a supported version
 * is written and polled once more. Each test writes its data file, launches MainActivity and waits
 * on the UI, on dialogs or on received.
 */
package com.ixlanor.secondo

import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.stubs.cloud.StandInCloud
import com.ixlanor.info.dekHash
import com.ixlanor.stubs.foundStandInWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Watch
import com.ixlanor.watch.provider.usercommunication.AppMessageProvider
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import com.google.firebase.messaging.FirebaseMessaging
import com.ixlanor.secondo.provider.googlefit.getSuspending
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The app as it starts against the cloud stand-in (stubs/cloud), with the stand-in's data set by each test. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class CloudTest {
    /**
     * OnboardingDone is applied before the compose rule.
     */
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val dataFile = File.createTempFile("cloud-data", ".json").apply { deleteOnExit() }
    /**
     * This getter looks up the provider each time, so it always finds the current one.
     */
    private val appMessages get() = ProviderFactory.getWatch().watchManager.appMessageProvider

    // The providers outlive each test's app and poll the cloud once a day: let this start poll again.
    private fun allowPolls() = listOf("lastPollEolStatus", "lastPollPrivacyPolicy").forEach {
        // Reflection reaches the private poll timestamps. Setting them to DISTANT_PAST makes the
        // next poll act as if a day has passed. A renamed field makes getDeclaredField throw.
        AppMessageProvider::class.java.getDeclaredField(it).apply { isAccessible = true }.set(appMessages, Instant.DISTANT_PAST)
    }

    @Before fun useOwnData() {
        // The data file is named before any app starts, so the cloud answers from this test's
        // data.
        System.setProperty("stand_in_cloud_data", dataFile.path)
        allowPolls()
        ProviderFactory.getWatch().watchManager.userMessageProvider.clearStorage()
    }

    // Leaves a supported app for the tests that follow.
    @After fun restore() {
        dataFile.writeText("""{"lowestSupportedVersion":"1.0"}""")
        allowPolls()
        var polled = false
        // Polling here overwrites a stored end-of-life status with a supported one, which later
        // tests rely on.
        ServiceLocator.scope.launch { appMessages.pollApi(); polled = true }
        waitFor("the poll") { polled }
        ProviderFactory.getWatch().watchManager.userMessageProvider.clearStorage()
        System.clearProperty("stand_in_cloud_data")
    }

    @Test fun theAppSendsItsPushTokenAtStart() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val token = runBlocking { FirebaseMessaging.getInstance().token.getSuspending() }
            waitFor("the token") {
                // received is filled from other threads, so it is read under its own lock.
                synchronized(StandInCloud.received) {
                    StandInCloud.received.any { it.first == "token" && it.second.jsonObject["fcmToken"]?.jsonPrimitive?.content == token }
                }
            }
        }
    }

    @Test fun aLowestSupportedVersionAboveTheAppsShowsTheEndOfLifeSheet() {
        dataFile.writeText("""{"lowestSupportedVersion":"99.0"}""")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(10_000) {
                compose.onAllNodes(androidx.compose.ui.test.hasText("This app is no longer supported")).fetchSemanticsNodes().isNotEmpty()
            }
        }
    }

    @Test fun aNewerPrivacyPolicyIsAskedForAndItsAcceptanceStored() {
        // Version "7.1" should be stored as major 7 once accepted.
        dataFile.writeText("""{"lowestSupportedVersion":"1.0","privacyPolicy":{"version":"7.1","url":"https://policy.example/7"}}""")
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("the privacy policy prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
            // The dialog's accept button is clicked to accept the new policy.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_privacy_policy).performClick()
            assertEquals(7, appMessages.acceptedPrivacyPolicy?.major)
            assertEquals("https://policy.example/7", appMessages.acceptedPrivacyPolicy?.url)
        }
    }

    @Test fun aSurveySetInTheCloudIsShownAnsweredAndAcknowledged() {
        val content = """{"title":"Help us","body":"Take our survey","url":"https://survey.example/1","openButtonTitle":"Open",""" +
            """"doneButtonTitle":"Done","dismissButtonTitle":"Not now","notification":{"header":"A survey","body":"Tell us"}}"""
        // The nanoTime id differs on each run, so this message never matches one handled before.
        dataFile.writeText("""{"messages":[{"id":"s${System.nanoTime()}","type":"surveyV1","content":$content}]}""")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var entry: View
            // The view is looked up on the activity's thread and kept for the waits below.
            scenario.onActivity { entry = it.findViewById(R.id.survey_button) }
            waitFor("the survey entry") { entry.isShown }
            entry.performClick()
            compose.onNodeWithText("Take our survey").assertExists()
            compose.onNodeWithText("Open", ignoreCase = true).performClick()
            compose.onNodeWithText("Done", ignoreCase = true).performClick()
            // The acknowledgement has to be the last thing the cloud received after Done.
            waitFor("the acknowledgement") { synchronized(StandInCloud.received) { StandInCloud.received.lastOrNull()?.first == "acknowledgement" } }
            waitFor("the survey entry to go") { !entry.isShown }
        }
    }

    // Set up IFTTT opens the applet page the cloud gives; IFTTT put on a pusher sends its press to the cloud.
    @Test fun iftttSetUpOpensTheCloudsPageAndAPressReachesTheCloud() {
        dataFile.writeText("""{"iftttUrl":"https://ifttt.example/applet"}""")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("the watch") { ProviderFactory.getWatch().watch.state.value == Watch.WatchState.Ready }
            compose.onNodeWithText("IFTTT").performScrollTo().performClick()
            compose.onNodeWithText("Set up IFTTT").performClick()
            var opened: String? = null
            // Started activities are checked again and again until the browser intent appears; its
            // data is the URL from the data file.
            waitFor("the browser") { scenario.onActivity { opened = shadowOf(it).nextStartedActivity?.dataString }; opened != null }
            assertEquals("https://ifttt.example/applet", opened)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.onNodeWithText("Pushers").performScrollTo().performClick()
            // The buttons that put IFTTT on a pusher follow its name in the list.
            val rows = compose.onAllNodes(hasScrollAction()).onLast().onChildren()
            // The row after the one with the IFTTT text holds the button that assigns it to a
            // pusher.
            rows[rows.fetchSemanticsNodes().indexOfFirst { hasText("IFTTT").matches(it) } + 1].performScrollTo().performClick()
            // The first entry written to comp_def must equal the dekHash of "Ifttt2".
            waitFor("IFTTT on the pusher") { foundStandInWatch?.written("comp_def")?.asArrayValue()?.list()?.first()?.asIntegerValue()?.asInt() == "Ifttt2".dekHash().toInt() }
            // The press runs on its own thread, so this thread is free to keep waiting for it to
            // reach the cloud.
            thread { runBlocking { foundStandInWatch!!.pressPusher(0) } }
            waitFor("the press") {
                synchronized(StandInCloud.received) { StandInCloud.received.any { it.first == "ifttt" && it.second.jsonObject["action"]?.jsonPrimitive?.content == "triggerPressed" } }
            }
        }
    }
}
