package com.ixlanor.secondo.widget.compose

import com.ixlanor.watch.provider.featureflags.FeatureFlag
import com.ixlanor.watch.provider.featureflags.FeatureFlagProvider

class PreviewFeatureFlagProvider(private val features: Map<FeatureFlag, Boolean>) : FeatureFlagProvider {
	override fun isFeatureEnabled(feature: FeatureFlag): Boolean {
		// Unlisted flags throw rather than default to false, so a preview must list every flag it
		// reads.
		return features[feature] ?: throw RuntimeException("Feature $feature is not defined")
	}
}
