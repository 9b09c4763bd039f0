package com.ixlanor.secondo

import android.os.Looper
import androidx.test.core.app.ActivityScenario
import com.ixlanor.commoncloud.AuthCredentials
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.provider.CloudBackendImpl
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.device.CloudBackend
import com.ixlanor.watch.provider.usercommunication.MessageAction
import com.ixlanor.watch.provider.usercommunication.NotificationData
import com.ixlanor.watch.provider.usercommunication.UserMessage
import com.ixlanor.watch.utils.WatchLibException
import com.ixlanor.watch.utils.WatchLibResult
import io.ktor.http.ContentType
import io.ktor.server.cio.CIO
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Surveys from the user-message service (a local server here), as the app fetches them when it comes to the front. */
@RunWith(RobolectricTestRunner::class)
class UserMessageTest {
    private val survey = """{"title":"Help us","body":"Take our survey","url":"https://survey.example/1",""" +
        """"openButtonTitle":"Open","doneButtonTitle":"Done","dismissButtonTitle":"Cancel",""" +
        """"notification":{"header":"A survey","body":"Tell us"}}"""

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test fun fetchedSurveyBecomesCurrentAndIsAcknowledgedAsDone() {
        val acknowledgements = mutableListOf<String>()
        val server = embeddedServer(CIO, port = 0, host = "127.0.0.1") {
            routing {
                get("/v1/messages") {
                    val list = if (acknowledgements.isEmpty()) """[{"id":"m1","path":"/messages/m1"}]""" else "[]"
                    call.respondText("""{"messages":$list}""", ContentType.Application.Json)
                }
                get("/v1/messages/m1") {
                    val content = survey.replace("\"", "\\\"")
                    call.respondText("""{"type":"surveyV1","content":"$content"}""", ContentType.Application.Json)
                }
                post("/v1/messages/acknowledgements") { acknowledgements += call.receiveText(); call.respondText("{}") }
            }
        }.start(wait = false)
        try {
            ServiceLocator.userMessageApiUrl = "http://127.0.0.1:" + runBlocking { server.engine.resolvedConnectors().first().port }
            ServiceLocator.cloudBackend = object : CloudBackend by CloudBackendImpl(ProviderFactory.getPoolIdProvider()) {
                override suspend fun sessionCredentials(): WatchLibResult<AuthCredentials, WatchLibException> =
                    WatchLibResult.Success(AuthCredentials("key", "secret", "token"))
            }
            val provider = ProviderFactory.getWatch().watchManager.userMessageProvider
            var current: UserMessage? = null
            var notification: NotificationData? = null
            ServiceLocator.scope.launch { provider.currentMessageFlow().collect { current = it } }
            ServiceLocator.scope.launch { provider.notificationFlow.collect { notification = it } }

            ActivityScenario.launch(MainActivity::class.java).use {
                waitFor("the survey") { current != null && notification != null }
                assertEquals("https://survey.example/1", (current as UserMessage.Survey).url)
                assertEquals(NotificationData("A survey", "Tell us"), notification)

                provider.registerMessageAction(MessageAction.OpenUrl)
                assertTrue(runBlocking { provider.dismissCurrentMessage() } is WatchLibResult.Success)
                waitFor("the survey to go") { current == null }
                assertEquals(listOf("""{"messageId":"m1","cause":"survey_dismiss_opened"}"""), acknowledgements)
            }
        } finally {
            server.stop(0, 0)
        }
    }
}
