/*
 * Builds the licences screen as a lazy list whose items are the intro, a heading and the notices
 * from the licence texts. The order of the list is the order on screen.
 */
package com.ixlanor.secondo.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.ComposeFragment

/** The notices of the open-source licences the app is built under. */
class OpenSourceLicenses : ComposeFragment() {
    override val name: String
        get() = "OpenSourceLicenses"

    @Composable
    override fun ComposeContent() {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
            // spacedBy puts 8 dp between the list items, and the 16 dp side padding keeps the text
            // off the edges.
            LazyColumn(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The divider sits in the intro's item, so it scrolls with the intro and closes it
                // off from the heading.
                item {
                    LicenseIntro()
                    Divider(color = MaterialTheme.colors.onBackground)
                }
                item {
                    Text(
                        text = "Notice for packages:",
                        style = MaterialTheme.typography.h3,
                    )
                }
                // Each notice follows a divider, which separates it from the item above.
                listOf(apacheLicense, mitLicense, amazonLicense, bsd3ClauseLicense, bsd2ClauseLicense).forEach { notice ->
                    item {
                        Divider(color = MaterialTheme.colors.onBackground)
                        Text(
                            text = notice,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Internal, so other screens in the module can show the same intro. The 16 dp vertical padding
 * sets it apart from the top and from the divider after it.
 */
@Composable
internal fun LicenseIntro() {
    Text(stringResource(R.string.open_source_licenses_intro), Modifier.padding(vertical = 16.dp))
}
