/*
 * Opens three debug screens through openDebugEntry and checks what each one changes. The
 * privacy-policy screen raises and then clears the current policy version, and the what's-new
 * switches write the unseen feature list to shared preferences. The elevation chart draws the
 * typed-in sample counts. Besides the screen text, the tests read the app-message provider, the
 * preferences and the ChartView found in the activity's view tree.
 */
package com.ixlanor.secondo.screens.debugsettings

import com.ixlanor.secondo.OnboardingDone
import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import android.view.View
import android.view.ViewGroup
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.badge.WhatsNewBadgeProvider
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.watch.graphs.Known
import com.ixlanor.watch.graphs.PointEntry
import com.ixlanor.watch.storage.WhatsNewFeature
import com.ixlanor.watch.storage.WhatsNewStorage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// Tall enough for the status card the main screen may show above the screens.
@Config(qualifiers = "h800dp")
class DebugScreensTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun open(title: String) = compose.openDebugEntry(title)

    @Test fun privacyPolicyScreenIncrementsTheCurrentVersionAndClearsIt() {
        val appMessages = ProviderFactory.getWatch().watchManager.appMessageProvider
        val before = appMessages.currentPrivacyPolicy
        open("Privacy policy")
        compose.onNodeWithText("Increment Version").performScrollTo().performClick()
        // Polls for up to 5 seconds until the major number has grown past the value saved before
        // the click.
        compose.waitUntil(5_000) { appMessages.currentPrivacyPolicy.major > before.major }
        // The screen shows the policy in its string form.
        compose.onNodeWithText("${appMessages.currentPrivacyPolicy}").assertExists()

        compose.onNodeWithText("Clear policy").performScrollTo().performClick()
        compose.waitUntil(5_000) { appMessages.currentPrivacyPolicy == appMessages.acceptedPrivacyPolicy }
        // After clearing, current and accepted are equal and both are listed, so the same text
        // appears twice.
        compose.onAllNodesWithText("${appMessages.currentPrivacyPolicy}").assertCountEquals(2)
    }

    // A switch turned on puts the feature back, first, among the unseen ones the app keeps.
    @Test fun whatsNewBadgeSwitchMarksAFeatureUnseen() {
        // Marking the feature seen first makes its switch start off.
        WhatsNewBadgeProvider.markAsSeen(WhatsNewFeature.SleepScore)
        open("What's new badges")
        // The test expects the screen to list exactly these switches in feature-id order, so the
        // index in this sorted list is the switch's position among the toggleable nodes.
        val shown = listOf(
            WhatsNewFeature.AccountHybrid, WhatsNewFeature.ActivityHistory, WhatsNewFeature.HealthTrends,
            WhatsNewFeature.SleepScore, WhatsNewFeature.AutoDetectWorkout, WhatsNewFeature.PaceNotifications,
        ).sortedBy { it.id }
        val switch = compose.onAllNodes(isToggleable())[shown.indexOf(WhatsNewFeature.SleepScore)]
        switch.performScrollTo().assertIsOff().performClick()
        switch.assertIsOn()

        // The screen writes the app's own preferences (the provider's storage may belong to an earlier test's app).
        val prefs = KronabyApplication.context.getSharedPreferences(WhatsNewStorage.STORAGE_NAME, Context.MODE_PRIVATE)
        // decodeFeatureList parses the stored string, and the !! fails the test if the screen
        // wrote nothing under the key.
        val unseen = WhatsNewStorage.decodeFeatureList(prefs.getString(WhatsNewStorage.KEY_FEATURES_UNSEEN, null)!!)
        assertEquals(WhatsNewFeature.SleepScore, unseen.first())
    }

    // Samples entered on the elevation chart are drawn: those with a height as known points, the rest as gaps.
    @Test fun elevationChartShowsTheEnteredSamples() {
        open("Elevation chart")
        compose.onNode(hasSetTextAction() and hasText("With elevation")).performTextInput("3")
        compose.onNode(hasSetTextAction() and hasText("Without elevation")).performTextInput("2")
        compose.onNodeWithText("Enter").performClick()

        // Walks the view tree depth first and collects every ChartView: groups recurse into their
        // children, and any other view gives an empty list.
        fun View.charts(): List<ChartView> = if (this is ChartView) listOf(this) else (this as? ViewGroup)?.children?.flatMap { it.charts() }?.toList().orEmpty()
        // A lambda, so each call reads the chart's current data; single fails unless exactly one
        // chart is on screen.
        val data = { compose.activity.window.decorView.charts().single().chart!!.data }
        // 3 samples with elevation plus 2 without make 5 entries.
        compose.waitUntil(10_000) { data().size == 5 }
        // Only the 3 samples with a height become Known point entries; the other 2 are the gaps.
        assertEquals(3, data().count { it is PointEntry && it.lineChartValue is Known })
    }
}
