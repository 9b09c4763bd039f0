package com.ixlanor.secondo.widget.compose

import com.ixlanor.watch.provider.featureflags.FeatureFlag
import com.ixlanor.watch.provider.featureflags.FeatureFlagProvider

/** The feature flags a preview sets; a flag it leaves out is off. */
class PreviewFeatureFlagProvider(private val flags: Map<FeatureFlag, Boolean>) : FeatureFlagProvider {
    override fun isFeatureEnabled(feature: FeatureFlag): Boolean = flags[feature] ?: false
}
