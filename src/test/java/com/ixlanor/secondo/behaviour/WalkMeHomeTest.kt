/*
 * Tests walk me home against a WalkMeHomeServer built for each test, whose URL is put in EndPoint
 * before each test. The tests check what the app sent by reading the server's users, where the
 * walker is user "1". accept posts the contact's acceptance straight to the server, and press runs
 * the Distress behaviour taken from BehaviourPlugins. card returns the fragment in the status
 * container, so a test can wait for the card that a state shows. Set-up also clears the what's-new
 * dialog, which would otherwise mute the status board.
 */
package com.ixlanor.secondo.behaviour

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.ixlanor.commoncloud.wmh.api.EndPoint
import com.ixlanor.secondo.OnboardingDone
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.secondo.behaviour.distress.service.DistressFirebaseMessagingService
import com.ixlanor.secondo.behaviour.distress.service.DistressService
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.screens.status.distress.DistressActiveEmergencyFragment
import com.ixlanor.secondo.screens.status.distress.DistressActiveWalkFragment
import com.ixlanor.secondo.screens.status.distress.WaitingForResponseFragment
import com.ixlanor.secondo.waitFor
import com.ixlanor.stubs.wmh.WalkMeHomeServer
import com.ixlanor.watch.behaviour.distress.Distress
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/** Walk me home against the stand-in service: a safety contact is invited and accepts, walks and emergencies show on the status board. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class WalkMeHomeTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()
    /**
     * The application context from androidx test, also used for permission and service shadows.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit makes a new test object for each test method, so each test gets its own server and
     * users; stopServer shuts it after the test.
     */
    private val server = WalkMeHomeServer()
    /**
     * A getter, so DistressApi.getInstance is asked on every use rather than once at construction.
     */
    private val api get() = DistressApi.getInstance(app)
    /**
     * getValue throws if user "1" does not exist yet, so tests read walker only after an
     * invitation has been requested.
     */
    private val walker get() = server.users.getValue("1")

    @Before fun setUp() {
        // Set before any request, so the app's calls go to this test's server.
        EndPoint.baseUrl = server.url
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // What's new of a fresh install mutes the status board while it shows: it has been read here.
        val watchManager = ProviderFactory.getWatch().watchManager
        // markUpdateAsSeen is followed by reading the first dialog to show. If that dialog is
        // WhatsNew, onSeen is called; if it is another kind, as? gives null and nothing more is
        // done.
        watchManager.whatsNewStorage.markUpdateAsSeen()
        (runBlocking { watchManager.appMessageProvider.dialogToShow.first() } as? UserMessageDialogModel.WhatsNew)?.onSeen()
    }

    /**
     * Runs after every test, including failed ones.
     */
    @After fun stopServer() = server.stop()

    /** The safety contact's side: accepting the invitation code at the service. */
    private fun accept(code: String, firstName: String) {
        // The path is joined straight onto server.url, so that URL has to end in a slash.
        val connection = URL(server.url + "invitation/accept").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // The JSON body carries the invitation token and the contact's first name.
        connection.outputStream.use { it.write("""{"invitationToken":"$code","firstName":"$firstName"}""".toByteArray()) }
        // Reading responseCode sends the request, and any answer but 200 fails the test.
        assertEquals(200, connection.responseCode)
    }

    // The app hears of the acceptance when a walk starts.
    private fun linkContact() = accept(runBlocking { api.requestInvitation("EVA", "0701234567") }!!, "ANNA")

    /**
     * Returns whatever fragment is in R.id.status_container, or null when there is none.
     */
    private fun card(): Any? = compose.activity.supportFragmentManager.findFragmentById(R.id.status_container)

    /**
     * Runs the registered Distress behaviour with the given button action, as a press on the watch
     * would.
     */
    private fun press(action: ButtonAction) = BehaviourPlugins.get(Distress.TYPE).behaviour.let { (it as Distress).execute(action) }

    @Test fun invitedContactWhoAcceptsTheCodeIsShown() {
        compose.onNodeWithText("Walk me home").performScrollTo().performClick()
        compose.onNodeWithText("Set safety contact").performScrollTo().performClick()
        // The first text field takes the contact's name and the second the phone number.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("eva")
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("0701234567")
        compose.onNodeWithText("Create invitation").performClick()
        // user "1" can be absent until the app has created the invitation, so the ?. guards the
        // read.
        waitFor("the invitation") { server.users["1"]?.invitationToken != null }
        val code = walker.invitationToken!!
        compose.waitUntil(10_000) { compose.onAllNodesWithText(code).fetchSemanticsNodes().isNotEmpty() }
        // Typed as "eva", the name is held by the server as "EVA".
        assertEquals("EVA", walker.firstName)

        accept(code, "ANNA")
        // The contact's first name from the acceptance appears on the page once the app learns of
        // it.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("ANNA").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun pushTokenRegistersWithTheUserId() {
        runBlocking { api.requestInvitation("EVA", "0701234567") }
        waitFor("the token") { walker.token != null }
        // token is a Task, and its result is compared with the token the server holds for user
        // "1".
        assertEquals(FirebaseMessaging.getInstance().token.result, walker.token)
    }

    @Test fun walkShowsItsCardUntilHome() {
        linkContact()
        press(ButtonAction.Press)
        waitFor("the walk's card") { card() is DistressActiveWalkFragment }
        assertEquals("active", walker.walkState)
        // nextStartedService takes the next recorded service start, and the walk is expected to
        // have started DistressService.
        assertEquals(DistressService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // On the walk's card btn_safe ends the walk, and the server's state goes back to inactive.
        compose.activity.findViewById<View>(R.id.btn_safe)!!.performClick()
        waitFor("the card to go") { card() !is DistressActiveWalkFragment }
        assertEquals("inactive", walker.walkState)
    }

    // Without the location permission the location service can't run in the foreground: the walk starts without it.
    @Test fun walkWithoutLocationPermissionStartsNoLocationService() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        linkContact()
        press(ButtonAction.Press)
        waitFor("the walk's card") { card() is DistressActiveWalkFragment }
        // With the permission denied, no service start is recorded at all.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test fun emergencyIsRaisedAndTurnedOff() {
        linkContact()
        press(ButtonAction.Press)
        waitFor("the walk's card") { card() is DistressActiveWalkFragment }
        // A double press during a walk raises an emergency: the card changes and the server state
        // becomes "distress".
        press(ButtonAction.DoublePress)
        waitFor("the emergency's card") { card() is DistressActiveEmergencyFragment }
        assertEquals("distress", walker.walkState)

        // The same btn_safe id, now on the emergency card, turns the emergency off and returns to
        // the active walk.
        compose.activity.findViewById<View>(R.id.btn_safe)!!.performClick()
        waitFor("the walk's card again") { card() is DistressActiveWalkFragment }
        assertEquals("active", walker.walkState)
    }

    // A walk-me-home push message makes the app read the state again: the contact who accepted is known.
    @Test fun pushMessageReadsTheAcceptedContact() {
        linkContact()
        // Builds the messaging service with the messaging event action and state=accepted. create
        // runs onCreate and startCommand(0, 1) delivers the intent.
        Robolectric.buildService(DistressFirebaseMessagingService::class.java, Intent("com.google.firebase.MESSAGING_EVENT").putExtra("state", "accepted"))
            .create().startCommand(0, 1)
        waitFor("the contact") { DistressModel.getInstance(app).observer?.firstName == "ANNA" }
    }

    @Test fun waitingInvitationShowsItsCardUntilCancelled() {
        // The invitation is requested but never accepted, so the status board shows the waiting
        // card.
        runBlocking { api.requestInvitation("EVA", "0701234567") }
        waitFor("the waiting card") { card() is WaitingForResponseFragment }
        compose.activity.findViewById<View>(R.id.btn_cancel_request)!!.performClick()
        waitFor("the card to go") { card() !is WaitingForResponseFragment }
        // Cancelling clears the invitation token held by the server.
        assertNull(walker.invitationToken)
    }

    @Test fun walkWithoutContactAsksToSetUp() {
        // Only an unaccepted invitation exists, so a press has no linked contact and the "Set up"
        // sheet is expected.
        runBlocking { api.requestInvitation("EVA", "0701234567") }
        press(ButtonAction.Press)
        waitFor("the set-up sheet") { compose.onAllNodesWithText("Set up").fetchSemanticsNodes().isNotEmpty() }
    }
}
