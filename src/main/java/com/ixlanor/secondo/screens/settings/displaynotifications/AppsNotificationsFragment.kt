/*
 * Lists the phone's launchable apps with a checkbox each and keeps the checked ones as important
 * apps through the notification provider. onCreate loads the apps off the main thread and marks
 * those already stored as important. Every change goes through show, which rebuilds the single
 * AppsUIState that the Compose content collects. A toggle writes to the provider first, then
 * patches the in-memory list, so the screen never reads the provider again after the first load.
 * The search text lives in query, outside Compose state, so each change to it must be followed by
 * a call to show.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications

import android.content.Intent
import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import com.ixlanor.commonui.ScreenImageTitle
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.provider.ImportantApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The phone's apps, with search: the apps picked here are the important apps, whose notifications reach the watch. */
class AppsNotificationsFragment : ComposeFragment() {
    override val name: String
        get() = "AppsNotificationsFragment"

    /**
     * A getter, so the factory is asked again on each use instead of the provider being held by
     * the fragment.
     */
    private val provider get() = ProviderFactory.getAppNotificationProvider()
    private val state = MutableStateFlow(AppsUIState())
    /**
     * Not Compose state: changing it redraws nothing by itself, which is why every place that sets
     * it calls show right after.
     */
    private var query = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val packageManager = requireContext().packageManager
        lifecycleScope.launch(Dispatchers.Default) {
            val important = provider.selectAllImportantApps().map { it.packageName }.toSet()
            // An app with several launcher activities would be listed once for each of them;
            // distinctBy keeps only the first of each package, so packageName can serve as the
            // list key. Sorting on the lowercased label puts "alpha" before "Beta" rather than
            // after it.
            val apps = packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
                .map { it.activityInfo.applicationInfo }
                .distinctBy { it.packageName }
                .map { AppState(packageManager.getApplicationLabel(it).toString(), it.packageName, packageManager.getApplicationIcon(it), it.packageName in important) }
                .sortedBy { it.name.lowercase() }
            show(apps)
        }
    }

    private fun show(apps: List<AppState>) {
        // allEnabled is true only for a non-empty list in which every app is selected, so an empty
        // list leaves "All apps" unchecked. filteredApps keeps the apps whose label contains the
        // query, ignoring case, and apps always keeps the full list so later filters and toggles
        // can start from it.
        state.value = AppsUIState(apps.isNotEmpty() && apps.all { it.isSelected }, apps, apps.filter { it.name.contains(query, ignoreCase = true) })
    }

    private fun select(apps: List<AppState>, selected: Boolean) = lifecycleScope.launch {
        apps.forEach { if (selected) provider.insertImportantApp(ImportantApp(it.packageName, it.name)) else provider.deleteImportantApp(it.packageName) }
        val packages = apps.map { it.packageName }.toSet()
        // Patches the full list, not the filtered one, so apps hidden by the search keep their
        // state. For example, unticking "All apps" clears every app that was passed in, whatever
        // the query is.
        show(state.value.apps.map { if (it.packageName in packages) it.copy(isSelected = selected) else it })
    }

    @Composable
    override fun ComposeContent() {
        val uiState by state.collectAsState()
        var searching by remember { mutableStateOf(false) }
        Column(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            TopBar(
                navigationIcon = painterResource(if (searching) R.drawable.ic_back_arrow_white else R.drawable.ic_close),
                onNavigationClick = { if (searching) searching = false.also { query = ""; show(uiState.apps) } else mainController.goBack() },
            ) {
                IconButton(onClick = { searching = true }, Modifier.align(Alignment.CenterEnd)) {
                    Icon(Icons.Filled.Search, stringResource(R.string.general_search))
                }
            }
            AnimatedVisibility(!searching) {
                Column {
                    ScreenImageTitle(Modifier.padding(bottom = 32.dp), stringResource(R.string.apps), painterResource(R.drawable.ic_important_apps))
                    Text(stringResource(R.string.filtered_notifications_apps_description), color = MaterialTheme.colors.onBackground, style = MaterialTheme.typography.body1)
                }
            }
            if (searching) {
                var text by remember { mutableStateOf(query) }
                // The field keeps its own text state so typing redraws it, and it mirrors each
                // change into query before refiltering. Because the remembered text only lives
                // while searching is true, it starts from query each time search opens.
                TextField(text, { text = it; query = it; show(uiState.apps) }, Modifier.fillMaxWidth(), placeholder = { Text(stringResource(R.string.general_search)) })
            } else {
                // Shown only outside search, and it always acts on the full list, never on the
                // filtered one.
                AppRow(stringResource(R.string.all_apps), uiState.allEnabled, onSelect = { select(uiState.apps, it) })
            }
            LazyColumn {
                // The package name is a usable key because the list has already been made distinct
                // by package.
                items(uiState.filteredApps, key = { it.packageName }) { app ->
                    AppRow(app.name, app.isSelected, { select(listOf(app), it) }) {
                        // Each icon is drawn into a 48×48 pixel bitmap at every composition and
                        // shown at 32dp.
                        Image(app.icon.toBitmap(48, 48).asImageBitmap(), null, Modifier.size(32.dp))
                    }
                }
            }
        }
    }

    @Composable
    private fun AppRow(name: String, selected: Boolean, onSelect: (Boolean) -> Unit, icon: @Composable () -> Unit = {}) {
        // The whole row is the toggle and hands the negated state to onSelect. The Checkbox gets
        // no click handler, so it only shows the state, and a tap anywhere on the row counts once.
        Row(Modifier.fillMaxWidth().toggleable(selected, onValueChange = onSelect).padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            icon()
            Text(name, Modifier.weight(1f).padding(horizontal = 16.dp), color = MaterialTheme.colors.onBackground)
            Checkbox(selected, null)
        }
    }
}
