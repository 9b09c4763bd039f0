/*
 * Builds FAQ links with a fresh FaqLinkResolver on each read. Each resolver combines a fixed
 * config, in which only isFestina() returns true, with the watch's current hasDisplay from
 * ProviderFactory.
 */
package com.ixlanor.secondo.screens.settings

import com.ixlanor.secondo.provider.ProviderFactory

object FaqLinks {

    private val currentConfig: FlavorConfig = object : FlavorConfig {
        override fun isFestina(): Boolean {
            return true
        }

        override fun isJaguar(): Boolean {
            return false
        }

        override fun isKronaby(): Boolean {
            return false
        }

        override fun isLotus(): Boolean {
            return false
        }
    }

    val connectivityOnboarding: String
        get() {
            return FaqLinkResolver(hasDisplay, currentConfig).connectivityOnboarding
        }

    val connectivity: String
        get() {
            return FaqLinkResolver(hasDisplay, currentConfig).connectivity
        }

    val url: String
        get() {
            return FaqLinkResolver(hasDisplay, currentConfig).url
        }

    /**
     * This is a getter, not a stored value, so each URL read asks ProviderFactory for the watch
     * again.
     */
    private val hasDisplay: Boolean
        get() {
            return ProviderFactory.getWatch().hasDisplay
        }
}
