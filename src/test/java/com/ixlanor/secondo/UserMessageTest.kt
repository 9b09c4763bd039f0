/*
 * Runs a local Ktor server that answers the message list, the single message and the
 * acknowledgement paths. It points ServiceLocator at that server and checks how the app fetches,
 * shows and acknowledges a survey. startService clears the provider's storage, sets the API URL,
 * and installs a backend that returns fixed session credentials. Each test then launches
 * MainActivity and polls background results through waitFor. The server appends every
 * acknowledgement body to the list the test passes in; once that list is non-empty, the served
 * message list is empty.
 */
package com.ixlanor.secondo

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import androidx.test.core.app.ActivityScenario
import com.ixlanor.commoncloud.AuthCredentials
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.screens.survey.SurveyFragment
import com.ixlanor.secondo.provider.CloudBackendImpl
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.device.CloudBackend
import com.ixlanor.watch.provider.usercommunication.MessageAction
import com.ixlanor.watch.provider.usercommunication.UserMessage
import com.ixlanor.watch.utils.WatchLibException
import com.ixlanor.watch.utils.WatchLibResult
import io.ktor.http.ContentType
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Surveys from the user-message service (a local server here), as the app fetches them when it comes to the front. */
@RunWith(RobolectricTestRunner::class)
class UserMessageTest {
    /**
     * Runs before every test, so MainActivity opens past onboarding.
     */
    @Before fun onboardingDone() = skipOnboarding()

    /**
     * The survey as JSON; the message endpoint below embeds it as an escaped string.
     */
    private val survey = """{"title":"Help us","body":"Take our survey","url":"https://survey.example/1",""" +
        """"openButtonTitle":"Open","doneButtonTitle":"Done","dismissButtonTitle":"Cancel",""" +
        """"notification":{"header":"A survey","body":"Tell us"}}"""

    /** Serves the survey (gone once acknowledged) on a local port and signs in, as the stand-in can't. */
    private fun startService(acknowledgements: MutableList<String>): EmbeddedServer<*, *> {
        // Port 0 lets the system pick a free port; the bound port is read back from the resolved
        // connectors below.
        val server = embeddedServer(CIO, port = 0, host = "127.0.0.1") {
            routing {
                get("/v1/messages") {
                    // Until an acknowledgement arrives, the list holds the single message m1 with
                    // its path; after that it is empty, so a later fetch finds nothing.
                    val list = if (acknowledgements.isEmpty()) """[{"id":"m1","path":"/messages/m1"}]""" else "[]"
                    call.respondText("""{"messages":$list}""", ContentType.Application.Json)
                }
                get("/v1/messages/m1") {
                    // Escapes each double quote so the survey JSON fits inside the content string:
                    // "title" becomes \"title\". Only quotes are escaped, so the survey text must
                    // hold no backslashes or line breaks to stay valid.
                    val content = survey.replace("\"", "\\\"")
                    call.respondText("""{"type":"surveyV1","content":"$content"}""", ContentType.Application.Json)
                }
                // Stores the raw request body, so the test compares exact JSON text, field order
                // included.
                post("/v1/messages/acknowledgements") { acknowledgements += call.receiveText(); call.respondText("{}") }
            }
        }.start(wait = false)
        // The provider and its storage outlive each test's app: forget an earlier test's fetch.
        ProviderFactory.getWatch().watchManager.userMessageProvider.clearStorage()
        // runBlocking waits until the engine has bound before the port is read.
        ServiceLocator.userMessageApiUrl = "http://127.0.0.1:" + runBlocking { server.engine.resolvedConnectors().first().port }
        // Delegates every member to CloudBackendImpl except sessionCredentials, which returns
        // fixed credentials with no sign-in.
        ServiceLocator.cloudBackend = object : CloudBackend by CloudBackendImpl(ProviderFactory.getPoolIdProvider()) {
            override suspend fun sessionCredentials(): WatchLibResult<AuthCredentials, WatchLibException> =
                WatchLibResult.Success(AuthCredentials("key", "secret", "token"))
        }
        return server
    }

    @Test fun fetchedSurveyBecomesCurrentAndIsAcknowledgedAsDone() {
        val acknowledgements = mutableListOf<String>()
        val server = startService(acknowledgements)
        try {
            val provider = ProviderFactory.getWatch().watchManager.userMessageProvider
            var current: UserMessage? = null
            // current is written by the collecting coroutine and polled by waitFor on the test
            // thread.
            ServiceLocator.scope.launch { provider.currentMessageFlow().collect { current = it } }

            ActivityScenario.launch(MainActivity::class.java).use {
                // The fetch starts only after the activity comes to the front, so the wait runs
                // inside the launched scenario.
                waitFor("the survey") { current != null }
                assertEquals("https://survey.example/1", (current as UserMessage.Survey).url)

                // Registering OpenUrl before dismissing is what makes the cause
                // survey_dismiss_opened, as asserted below.
                provider.registerMessageAction(MessageAction.OpenUrl)
                assertTrue(runBlocking { provider.dismissCurrentMessage() } is WatchLibResult.Success)
                // Dismissing must both clear the current message and post exactly one
                // acknowledgement for m1.
                waitFor("the survey to go") { current == null }
                assertEquals(listOf("""{"messageId":"m1","cause":"survey_dismiss_opened"}"""), acknowledgements)
            }
        } finally {
            // Zero grace period and zero timeout, so the server stops at once, even after a failed
            // assertion.
            server.stop(0, 0)
        }
    }

    @Test fun surveyFetchedAtStartIsOfferedOnTheMainScreenAndAnnounced() {
        val server = startService(mutableListOf())
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                lateinit var activity: MainActivity
                scenario.onActivity { activity = it }
                val entry = activity.findViewById<View>(R.id.survey_button)
                val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
                // The survey_button visibility and the notification both come from background
                // work, so they are polled together.
                waitFor("the survey entry and notification") { entry.isShown && notifications.size() > 0 }
                // single() fails if more than one notification was posted.
                val notification = notifications.allNotifications.single()
                assertEquals("A survey", notification.extras.getString(Notification.EXTRA_TITLE))
                assertEquals("Tell us", notification.extras.getString(Notification.EXTRA_TEXT))

                entry.performClick()
                // Runs the fragment transaction the click posted, so fragment_container holds the
                // survey fragment before the check.
                shadowOf(Looper.getMainLooper()).idle()
                assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is SurveyFragment)
            }
        } finally {
            // This test never acknowledges the survey, so its stored fetch is cleared here as
            // well.
            ProviderFactory.getWatch().watchManager.userMessageProvider.clearStorage()
            server.stop(0, 0)
        }
    }
}
