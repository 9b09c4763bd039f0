/*
 * Lets a tester build colour themes on the phone, store them as JSON in a private preferences
 * file, and send one theme's colours to the connected watch. The themes live in a Compose state
 * list that onCreate loads once and saveThemes writes back after every add, edit or delete.
 * selectedTheme indexes into that list, and currentColorIndex indexes into the selected theme's
 * three colours. Separately, the dropdown sets the watch's colour-theme preference to a number
 * from 0 up to the theme count. Sending a theme needs the current watch's io; without it the
 * screen only shows a toast.
 */
package com.ixlanor.secondo.screens.debugsettings

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.provider.preferences.Preference
import com.ixlanor.watch.provider.preferences.PreferenceValue
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Edits colour themes for a display watch: the themes are kept on the phone, a selected theme's colours
 * are sent to the watch, and the watch's colour-theme preference picks one of them by its number.
 */
class DebugWatchThemeFragment : ComposeFragment() {
    override val name: String
        get() = "DebugWatchThemeFragment"

    /** A theme's colours: background, primary and secondary. */
    @Serializable
    data class WatchTheme(val colours: List<Kolor>)

    /**
     * Read once when the fragment is constructed; both sendToWatch and onThemeIndexSelected go
     * through it.
     */
    private val watchManager = ProviderFactory.getWatch().watchManager
    /**
     * A Compose state list, so adding, replacing or removing an entry recomposes the list and the
     * editor.
     */
    private val themes = mutableStateListOf<WatchTheme>()
    /**
     * Index into themes of the theme being edited, or null when none is; themeDeleted clears it.
     */
    private val selectedTheme = mutableStateOf<Int?>(null)
    /**
     * Which colour of the selected theme is being edited: 0 is background, 1 primary and 2
     * secondary, matching the button labels. Null hides the colour editor.
     */
    private val currentColorIndex = mutableStateOf<Int?>(null)
    /**
     * Set only by onThemeIndexSelected. It starts as null, which the dropdown label shows as "not
     * set".
     */
    private val themeIndex = mutableStateOf<Int?>(null)

    /**
     * Looked up on each access, so it needs the fragment to be attached to a context.
     */
    private val storage
        get() = requireContext().getSharedPreferences(STORAGE, Context.MODE_PRIVATE)

    override fun accessEvenIfDisconnected(): Boolean = true

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation. If the key is absent, nothing is added. A malformed
        // JSON string makes decodeFromString throw here.
        storage.getString(KEY_THEMES, null)?.let { themes += Json.decodeFromString(ListSerializer(WatchTheme.serializer()), it) }
    }

    /**
     * Writes the whole list each time, replacing the previous JSON. toList hands the serializer a
     * plain snapshot of the state list.
     */
    private fun saveThemes() = storage.edit { putString(KEY_THEMES, Json.encodeToString(ListSerializer(WatchTheme.serializer()), themes.toList())) }

    /**
     * Masks off the alpha byte and formats the remaining 24 bits as six upper-case hex digits. For
     * example, argb 0xFF12AB34 gives "#12AB34", and 0x000000FF gives "#0000FF".
     */
    fun getRgbHex(kolor: Kolor): String = "#%06X".format(kolor.argb and 0xFFFFFF)

    @Composable
    override fun ComposeContent() {
        // Replaces the selected theme in place and persists. If nothing is selected, the list
        // stays unchanged but saveThemes still writes it.
        val themeUpdated: (WatchTheme) -> Unit = { theme ->
            selectedTheme.value?.let { themes[it] = theme }
            saveThemes()
        }
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
            Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                ScreenTitle(Modifier.padding(vertical = 16.dp), "Watch theme")
                ThemeIndexPicker()
                LazyColumn(Modifier.weight(1f)) {
                    // Selecting a theme clears currentColorIndex, so a colour slot picked for the
                    // previous theme doesn't stay open. themes.remove deletes the first entry
                    // equal to the theme; because WatchTheme is a data class, two themes with the
                    // same colours are equal. Selection is cleared after a delete because the
                    // stored index may no longer point at the same theme.
                    items(themes.size, key = ThemePickerItemKey({ index, _ -> index }, themes), contentType = ThemePickerItemType(themes)) { index ->
                        ThemePickerItemContent(
                            themes,
                            this@DebugWatchThemeFragment,
                            themeSelected = { selectedTheme.value = index; currentColorIndex.value = null },
                            themeDeleted = { themes.remove(it); selectedTheme.value = null; saveThemes() },
                        )(this, index)
                    }
                    item {
                        ThemePickerAddButton {
                            // A new theme has a black background, white primary and grey
                            // secondary. It is appended at the end and is not selected
                            // automatically.
                            themes += WatchTheme(listOf(Kolor.fromHex("000000"), Kolor.fromHex("FFFFFF"), Kolor.fromHex("808080")))
                            saveThemes()
                        }(this)
                    }
                }
                // getOrNull turns a selected index past the end of the list into null, which hides
                // the editor instead of throwing.
                val selected = selectedTheme.value?.let { themes.getOrNull(it) }
                if (selected != null) {
                    Text(text = "Theme")
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The label order fixes each colour index: 0 background, 1 primary, 2
                        // secondary, the same order sendToWatch reads. The selected theme's
                        // colours list needs at least three entries, or indexing here throws.
                        listOf("Background", "Primary", "Secondary").forEachIndexed { i, label ->
                            Button(onClick = { currentColorIndex.value = i }) {
                                Box(Modifier.size(16.dp).background(Color(selected.colours[i].argb)))
                                Text(text = label, style = MaterialTheme.typography.caption)
                            }
                        }
                    }
                    // The editor is shown only while a colour slot is chosen. It receives the
                    // currentColorIndex state holder as well as its value.
                    AnimatedVisibility(visible = currentColorIndex.value != null) {
                        SelectedThemeCard(currentColorIndex.value, selected, this@DebugWatchThemeFragment, themeUpdated, currentColorIndex)(this)
                    }
                    Button(onClick = { sendToWatch(selected) }) {
                        Text(text = "Send to watch!", style = MaterialTheme.typography.button)
                    }
                }
            }
        }
    }

    @Composable
    private fun ThemeIndexPicker() {
        val expanded = remember { mutableStateOf(false) }
        Box {
            TextButton(onClick = { expanded.value = true }) { Text(formatThemeIndex(themeIndex.value)) }
            // Lists numbers 0 through themes.size inclusive: 0 is the watch's own colours and 1 to
            // n are the stored themes. With three stored themes, the menu offers four options.
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                (0..themes.size).forEach { index ->
                    DropdownMenuItem(onClick = { expanded.value = false; onThemeIndexSelected(this@DebugWatchThemeFragment, index) }) {
                        Text(formatThemeOption(index))
                    }
                }
            }
        }
    }

    /** The 64 colours of the palette, in rows of eight. */
    @Composable
    fun Palette(modifier: Modifier, onItemSelected: (Kolor) -> Unit) {
        Column(modifier) {
            // chunked(8) splits the colours into rows of eight; a count not divisible by eight
            // leaves a shorter last row.
            colours().chunked(8).forEach { row ->
                Row {
                    row.forEach { kolor ->
                        Box(Modifier.size(24.dp).background(Color(kolor.argb)).clickable { onItemSelected(kolor) })
                    }
                }
            }
        }
    }

    @Composable
    fun ThemeRow(index: Int, theme: WatchTheme, themeSelected: (WatchTheme) -> Unit, themeDeleted: (WatchTheme) -> Unit) {
        Row(Modifier.clickable { themeSelected(theme) }.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            // Shows index + 1, so row 0 reads "Theme 1", matching the dropdown numbering where 0
            // is the watch's own colours.
            Text(formatThemeOption(index + 1), Modifier.weight(1f))
            theme.colours.forEach { Box(Modifier.padding(2.dp).size(24.dp).background(Color(it.argb))) }
            TextButton(onClick = { themeDeleted(theme) }) { Text(text = "Delete") }
        }
    }

    // The watch shows the theme's primary colour over its background.
    private fun sendToWatch(theme: WatchTheme) {
        // Returns early with a toast when the current watch has no io, so no coroutine is
        // launched.
        val io = watchManager.currentWatch.io ?: return toast("No watch connected")
        // Launched in the fragment's lifecycle scope, so the write is cancelled if the fragment is
        // destroyed before it finishes.
        lifecycleScope.launch {
            // writeColour receives primary (index 1) first and background (index 0) second; the
            // secondary colour is not sent. runCatching turns any thrown exception into the
            // failure toast with its message.
            runCatching { io.writeColour(theme.colours[1].argb, theme.colours[0].argb) }
                .onSuccess { toast("Theme sent") }
                .onFailure { toast("Failed: ${it.message}") }
        }
    }

    private fun toast(text: String) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()

    companion object {
        // This preferences file is separate from DebugStorage's, so theme data and debug switches
        // never share a file.
        private const val STORAGE = "debug_watch_themes"
        private const val KEY_THEMES = "themes"

        /** A colour theme by its number on the watch; 0 is the watch model's own colours. */
        fun formatThemeOption(index: Int?): String = if (index == null || index == 0) "Watch's own colours" else "Theme $index"

        // null prints "not set", 0 prints the watch's own colours, and 2 prints "Theme 2".
        // formatThemeOption also maps null to the watch's own colours, but this function never
        // passes it null.
        fun formatThemeIndex(index: Int?): String = "Colour theme: " + (index?.let { formatThemeOption(it) } ?: "not set")

        /** Sets the watch's colour-theme preference, which the next sync writes to the watch. */
        fun onThemeIndexSelected(fragment: DebugWatchThemeFragment, index: Int) {
            // The label updates immediately, before the preference write in the coroutine runs,
            // and it is not reverted if that write throws.
            fragment.themeIndex.value = index
            fragment.lifecycleScope.launch {
                // The preference value is a one-element int array holding the chosen number.
                fragment.watchManager.preferenceProvider.set(PreferenceValue(Preference.ColorTheme, intArrayOf(index)))
            }
        }
    }
}
