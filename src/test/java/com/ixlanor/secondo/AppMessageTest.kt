/*
 * Drives AppMessageProvider against a ktor MockEngine. The engine records every request and
 * answers end-of-life and privacy-policy calls from the test's fields, or with a 500 while fail is
 * set. Each test builds a provider on ServiceLocator's storage, polls through poll and reads
 * dialogToShow. The storage is shared, so a second provider() sees what the first one stored, as
 * after a restart.
 */
package com.ixlanor.secondo

import android.os.Looper
import com.ixlanor.commoncloud.AuthCredentials
import com.ixlanor.commoncloud.AwsApi
import com.ixlanor.commoncloud.AwsConfig
import com.ixlanor.commoncloud.data.ClientContext
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.cloud.CloudProvider
import com.ixlanor.watch.provider.usercommunication.AppMessageProvider
import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel
import com.ixlanor.watch.storage.EndOfLifeStorage
import com.ixlanor.watch.storage.PrivacyPolicyStorage
import com.ixlanor.watch.storage.WhatsNewStorage
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.engine.mock.respondError
import io.ktor.client.request.HttpRequestData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** End-of-life and privacy-policy messages from the cloud (a mock engine here), polled as AppMessageProvider does. */
@RunWith(RobolectricTestRunner::class)
class AppMessageTest {
    private val requests = mutableListOf<HttpRequestData>()
    private var eolStatus = "Supported"
    private var policyVersion = "1.0"
    private var fail = false
    /**
     * Paths ending in end-of-life get the status; every other path gets the policy answer built
     * from policyVersion.
     */
    private val engine = MockEngine { request ->
        requests += request
        val json = headersOf(HttpHeaders.ContentType, "application/json")
        when {
            fail -> respondError(HttpStatusCode.InternalServerError)
            request.url.encodedPath.endsWith("end-of-life") -> respond("""{"status":"$eolStatus"}""", headers = json)
            else -> respond("""{"version":"$policyVersion","url":"https://policy.example/$policyVersion"}""", headers = json)
        }
    }

    private fun provider(): AppMessageProvider {
        val storage = ServiceLocator.storageFactory
        // Fixed credentials and a fixed timestamp make the signature prefix checkable. isOnSandbox
        // picks the host that the test asserts on.
        val api = AwsApi(
            AwsConfig("eu-west-1", "STABLE", "crash-bucket"), engine, ClientContext(ClientContext.Env("Android")),
            { AuthCredentials("key", "secret", "token") }, { "20250102T030405Z" }, {}, isOnSandbox = true, isDebug = false,
        )
        return AppMessageProvider(
            EndOfLifeStorage(storage),
            PrivacyPolicyStorage(storage, System.currentTimeMillis()),
            WhatsNewStorage(storage, { false }, { true }, true),
            CloudProvider(api),
            ServiceLocator.cloudBackend,
        )
    }

    /**
     * pollApi runs on ServiceLocator.scope while this thread waits for the flag. Idling the main
     * looper afterwards runs any work posted there before the assertions.
     */
    private fun poll(provider: AppMessageProvider) {
        var done = false
        ServiceLocator.scope.launch { provider.pollApi(); done = true }
        waitFor("the poll") { done }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Takes the dialog the provider wants shown right now.
     */
    private fun dialog(provider: AppMessageProvider) = runBlocking { provider.dialogToShow.first() }

    @Test fun unsupportedAppShowsTheEndOfLifeDialogAlsoAfterARestart() {
        eolStatus = "NotSupported"
        val provider = provider()
        assertTrue(dialog(provider) is UserMessageDialogModel.WhatsNew)
        poll(provider)
        assertTrue(dialog(provider) is UserMessageDialogModel.EndOfLife)

        val eol = requests.first { it.url.encodedPath.endsWith("end-of-life") }
        assertEquals("https://api.sandbox-service.example/v1/app-status/end-of-life", eol.url.toString())
        // The request is signed for execute-api, with the region and the day taken from the fixed
        // timestamp.
        assertTrue(eol.headers[HttpHeaders.Authorization]!!.startsWith("AWS4-HMAC-SHA256 Credential=key/20250102/eu-west-1/execute-api/aws4_request"))

        requests.clear()
        // A fresh provider shows end-of-life from storage alone, without a new request.
        assertTrue(dialog(provider()) is UserMessageDialogModel.EndOfLife)
        assertEquals(0, requests.size)
    }

    @Test fun pollsOnceADayButRetriesAfterAFailure() {
        fail = true
        val provider = provider()
        poll(provider)
        // Each poll makes two requests, one for end-of-life and one for the policy. A failed poll
        // is not counted as done, so the next poll asks again. The third poll, on the same day,
        // asks nothing.
        assertEquals(2, requests.size)
        fail = false
        poll(provider)
        assertEquals(4, requests.size)
        poll(provider)
        assertEquals(4, requests.size)
    }

    @Test fun newMajorPrivacyPolicyIsAskedForUntilAccepted() {
        policyVersion = "2.0"
        val provider = provider()
        poll(provider)
        val update = dialog(provider) as UserMessageDialogModel.PrivacyPolicyUpdate
        assertEquals("https://policy.example/2.0", update.privacyPolicy.url)

        // Accepting stores the policy, so no dialog is left; "2.0" gives major 2.
        update.onAccept()
        assertEquals(null, dialog(provider))
        assertEquals(2, provider.acceptedPrivacyPolicy?.major)
    }
}
