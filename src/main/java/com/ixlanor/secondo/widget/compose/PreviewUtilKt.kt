/*
 * Sets up the composition locals and theme that previews read, then draws the given content inside
 * them.
 */
package com.ixlanor.secondo.widget.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.watch.provider.featureflags.FeatureFlag
import kotlin.Pair

@Composable
fun PreviewWithLocals(themeProvider: ComposeThemeProvider, vararg enabledFeatures: Pair<FeatureFlag, Boolean>, content: @Composable () -> Unit) {
	// With providesDefault, a local already provided by an enclosing caller keeps its value; a
	// flag listed twice keeps its last pair, since mapOf lets later pairs win, and unlisted flags
	// read as off.
	CompositionLocalProvider(LocalAppColorHighlight providesDefault Color.Red, LocalEnabledFeatures providesDefault PreviewFeatureFlagProvider(mapOf(*enabledFeatures))) {
		AndroidComposeTheme(themeProvider = themeProvider) { content() }
	}
}
