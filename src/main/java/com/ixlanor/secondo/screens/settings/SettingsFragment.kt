/*
 * Builds the settings screen from a list of title and screen-factory pairs, one tappable row each,
 * followed by an FAQ row. A tap calls the row's factory and hands the new fragment to
 * mainController.gotoNextFragment, while the FAQ row starts an ACTION_VIEW intent instead. Rows
 * appear in the list's order, and a divider above each row, plus one before the FAQ, separates
 * them.
 */
package com.ixlanor.secondo.screens.settings

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.debugsettings.DebugSettingsFragment
import com.ixlanor.secondo.screens.settings.customersupport.CustomerSupportTicketFragment
import com.ixlanor.secondo.screens.settings.displaynotifications.AppsNotificationsFragment
import com.ixlanor.secondo.screens.settings.health.HealthSettings
import com.ixlanor.secondo.screens.settings.displaynotifications.CallQuickReplyFragment
import com.ixlanor.secondo.screens.settings.displaynotifications.CallsTextFragment
import com.ixlanor.secondo.screens.settings.login.IntroLoginFragment

/** The settings root: each entry opens a screen of the settings tree. The sign-in flow returns here by its name. */
class SettingsFragment : ComposeFragment() {
    /**
     * Changing this string changes the name the sign-in flow returns by.
     */
    override val name: String
        get() = "Settings"

    /**
     * Constructor references and newInstance functions both fit () -> Fragment. The factories are
     * only called on a tap, so no screen is built until it is chosen, and each tap gets a fresh
     * fragment.
     */
    private val entries: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.user_account to ::IntroLoginFragment,
        R.string.apps to ::AppsNotificationsFragment,
        R.string.health to ::HealthSettings,
        R.string.filtered_notifications_call_reply_title to CallQuickReplyFragment::newInstance,
        R.string.filter_calls_and_texts to ::CallsTextFragment,
        R.string.contact_support to CustomerSupportTicketFragment::newInstance,
        R.string.open_source_licenses to ::OpenSourceLicenses,
        R.string.debug_settings to ::DebugSettingsFragment,
    )

    @Composable
    override fun ComposeContent() {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
            // verticalScroll lets the rows scroll once they are taller than the screen.
            Column(Modifier.verticalScroll(rememberScrollState())) {
                ScreenTitle(Modifier.padding(16.dp), stringResource(R.string.settings))
                // clickable comes before padding, so the whole padded row takes the tap.
                entries.forEach { (title, screen) ->
                    Divider()
                    Text(
                        stringResource(title),
                        Modifier.fillMaxWidth().clickable { mainController.gotoNextFragment(screen()) }.padding(16.dp),
                    )
                }
                // Separates the last list entry from the FAQ row.
                Divider()
                // The FAQ opens in the browser, at the page for the current watch.
                Text(
                    stringResource(R.string.faq),
                    Modifier.fillMaxWidth().clickable { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(FaqLinks.url))) }.padding(16.dp),
                )
            }
        }
    }
}
