/*
 * Builds the calls-and-texts filter pages. The first page links to two sub-pages, one for calls
 * and one for texts. Both sub-pages share FilterChoice and differ only in the lambdas that read
 * and write their own field of the shared FilterSettings. Each lists the same three Allowed
 * choices as radio rows, and a tap saves the choice straight away with no confirm step.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.settings.displaynotifications.components.Filter
import com.ixlanor.watch.filter.FilterSettings

/** The calls and texts page: opens the call filter and the text filter. */
class CallsTextFragment : ComposeFragment() {
    override val name = "CallsTextFragment"

    @Composable
    override fun ComposeContent() = FilterPage(R.string.filter_calls_and_texts, ::goBack) {
        // Pairs each title with a constructor reference, so every tap creates a new fragment
        // instance to push.
        listOf(R.string.filter_calls to ::CallsFragment, R.string.filter_texts to ::TextsFragment).forEach { (title, page) ->
            Divider()
            Text(stringResource(title), Modifier.fillMaxWidth().clickable { mainController.gotoNextFragment(page()) }.padding(16.dp))
        }
    }

    private fun goBack() = mainController.goBack()
}

/** Whose calls reach the watch. */
class CallsFragment : ComposeFragment() {
    override val name = "CallsFragment"

    @Composable
    override fun ComposeContent() = FilterChoice(R.string.filter_calls, { it.calls }, { settings, allowed -> settings.calls = allowed }) { mainController.goBack() }
}

/** Whose texts reach the watch. */
class TextsFragment : ComposeFragment() {
    override val name = "TextsFragment"

    @Composable
    override fun ComposeContent() = FilterChoice(R.string.filter_texts, { it.texts }, { settings, allowed -> settings.texts = allowed }) { mainController.goBack() }
}

/**
 * The frame shared by every page here: a back chevron under the "settings" title, then the page
 * title, then the content.
 */
@Composable
private fun FilterPage(title: Int, onBack: () -> Unit, content: @Composable () -> Unit) {
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
        Column {
            TopBar(navigationIcon = painterResource(R.drawable.ic_chevron_left), onNavigationClick = onBack, title = stringResource(R.string.settings))
            ScreenTitle(Modifier.padding(16.dp), stringResource(title))
            content()
        }
    }
}

/** The filters to choose from, the chosen one marked; a choice is kept at once. */
@Composable
private fun FilterChoice(
    title: Int,
    read: (FilterSettings) -> FilterSettings.Allowed,
    write: (FilterSettings, FilterSettings.Allowed) -> Unit,
    onBack: () -> Unit,
) = FilterPage(title, onBack) {
    // Gets the shared settings object from the factory. A write made through it changes what the
    // other sub-page and any later visit will read.
    val settings = ProviderFactory.filterSettings
    // The stored value is read once, when the page is first composed. From then on the radio marks
    // follow this local state, which each tap updates.
    val chosen = remember { mutableStateOf(read(settings)) }
    val filters = listOf(
        Filter(stringResource(R.string.filter_everyone), stringResource(R.string.filter_everyone_description), FilterSettings.Allowed.Everyone),
        Filter(stringResource(R.string.filter_important_contacts), stringResource(R.string.filter_important_contacts_description), FilterSettings.Allowed.ImportantContacts),
        Filter(stringResource(R.string.filter_nobody), stringResource(R.string.filter_nobody_description), FilterSettings.Allowed.Nobody),
    )
    filters.forEach { filter ->
        Divider()
        Row(
            Modifier.fillMaxWidth().selectable(chosen.value == filter.allowed) {
                // The setting is written before the local state changes, so the mark only moves
                // after the value has been stored.
                write(settings, filter.allowed)
                chosen.value = filter.allowed
            }.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(filter.title)
                Text(filter.description, style = MaterialTheme.typography.caption)
            }
            // Has no click handler of its own, so the row's selectable takes every tap. Its
            // selected test matches the row's test, so the two always agree.
            RadioButton(selected = chosen.value == filter.allowed, onClick = null)
        }
    }
}
