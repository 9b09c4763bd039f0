/*
 * Registers an app labelled Mail in Robolectric's package manager and opens the apps notifications
 * page directly through gotoNextFragment, not through the menu. The test then taps the app twice,
 * checking the switch on screen and the important app entry in the app notification provider.
 * Provider lookups are suspend calls, run with runBlocking inside waitFor polls because saving
 * happens asynchronously.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// Tall enough for the status card the main screen may show above the screens.
@Config(qualifiers = "h800dp")
class AppsNotificationsTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    // An app picked in the list of the phone's apps becomes an important app; picked again, it is dropped.
    @Test fun pickingAnAppMakesItImportant() {
        // nonLocalizedLabel supplies the label Mail without a string resource.
        val app = ApplicationInfo().apply { packageName = "com.example.mail"; nonLocalizedLabel = "Mail" }
        val packageManager = shadowOf(compose.activity.packageManager)
        // The app is registered both as an installed package and as the answer to a MAIN/LAUNCHER
        // intent query.
        packageManager.installPackage(PackageInfo().apply { packageName = app.packageName; applicationInfo = app })
        packageManager.addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = app.packageName; name = "Main"; applicationInfo = app } },
        )
        val provider = ProviderFactory.getAppNotificationProvider()

        compose.runOnUiThread { compose.activity.gotoNextFragment(AppsNotificationsFragment()) }
        waitFor("the phone's apps") { compose.onAllNodesWithText("Mail").fetchSemanticsNodes().isNotEmpty() }
        // The switch is off before the tap, so the change comes from this tap.
        compose.onNodeWithText("Mail").assertIsOff().performClick()
        // The provider is polled until it holds the entry; null means the app is not important.
        waitFor("the important app") { runBlocking { provider.getImportantApp("com.example.mail") } != null }
        compose.onNodeWithText("Mail").assertIsOn()
        // The stored name comes from the label set on the ApplicationInfo above.
        assertEquals("Mail", runBlocking { provider.getImportantApp("com.example.mail") }!!.appName)

        compose.onNodeWithText("Mail").performClick()
        // A second tap on the same row drops the app, and the wait ends when the lookup returns
        // null again.
        waitFor("the app dropped") { runBlocking { provider.getImportantApp("com.example.mail") } == null }
    }
}
