/*
 * Supplies composition-wide values: a highlight colour that defaults to unspecified and a
 * feature-flag provider that defaults to the watch manager's provider. isFeatureEnabled reads
 * whichever provider is current and asks it about one flag.
 */
package com.ixlanor.secondo.widget.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode

import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.provider.featureflags.FeatureFlag
import com.ixlanor.watch.provider.featureflags.FeatureFlagProvider

val LocalAppColorHighlight = staticCompositionLocalOf { Color.Unspecified }
val LocalEnabledFeatures = staticCompositionLocalOf<FeatureFlagProvider> {
    ProviderFactory.watch.watchManager.featureFlagProvider
}

@Composable
fun isFeatureEnabled(feature: FeatureFlag): Boolean {
    // In inspection mode this throws unless a PreviewFeatureFlagProvider has been provided, so
    // previews never silently use the default provider.
    if (LocalInspectionMode.current && LocalEnabledFeatures.current !is PreviewFeatureFlagProvider) {
        throw RuntimeException("Composable views accessing feature flags should use PreviewFeatureFlagProvider")
    }
    return LocalEnabledFeatures.current.isFeatureEnabled(feature)
}
