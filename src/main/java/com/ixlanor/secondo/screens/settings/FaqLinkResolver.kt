/*
 * Chooses FAQ page URLs from the flavor checks on FlavorConfig and from whether the watch has a
 * display. The private helpers chain: the display URL falls back to the hybrid URL, and the hybrid
 * URL falls back to a generic FAQ page.
 */
package com.ixlanor.secondo.screens.settings

class FaqLinkResolver(private val hasDisplay: Boolean, private val config: FlavorConfig) {

    val connectivityOnboarding: String
        get() {
            // During onboarding, only isFestina(), isLotus() and isJaguar() get the regular
            // connectivity page; every other flavor, including isKronaby(), gets the fixed
            // redirect link.
            return if (config.isFestina() || config.isLotus() || config.isJaguar()) {
                getConnectivityUrl(hasDisplay)
            } else {
                "https://brandfour.example/redirect.php?url=conexionAppAndroid"
            }
        }

    val connectivity: String
        get() = getConnectivityUrl(hasDisplay)

    val url: String
        get() = if (hasDisplay) getDisplayWatchUrl() else getHybridUrl()

    private fun getConnectivityUrl(isDisplay: Boolean): String {
        // The display check comes before the flavor checks, so an isFestina() display watch gets
        // the display URL plus "/connectivity" rather than the "conectividad" page.
        return when {
            isDisplay -> "${getDisplayWatchUrl()}/connectivity"
            config.isFestina() -> "https://brandone.example/en-GB/frequent-questions/connected-watches/brandone-connected/conectividad"
            config.isKronaby() -> "https://brandfour.example/redirect.php?url=conexionAndroid"
            else -> "${getHybridUrl()}/connectivity"
        }
    }

    private fun getDisplayWatchUrl(): String {
        // Only isFestina() and isLotus() have display-specific pages; for isJaguar() the display
        // URL equals the Jaguar hybrid page.
        return if (config.isFestina()) {
            "https://brandone.example/en-GB/frequent-questions/connected-watches/brandone-connected-D"
        } else if (config.isLotus()) {
            "https://brandtwo.example/en-GB/frequent-questions/connected-watches/brandtwo-connected-D"
        } else {
            getHybridUrl()
        }
    }

    private fun getHybridUrl(): String {
        // Branches are tested in order, so if several flags were true, isFestina() wins over
        // isJaguar(), which wins over isLotus().
        return when {
            config.isFestina() -> "https://brandone.example/en-GB/frequent-questions/connected-watches/brandone-connected"
            config.isJaguar() -> "https://brandthree.example/en-GB/frequent-questions/connected-watches"
            config.isLotus() -> "https://brandtwo.example/en-GB/frequent-questions/connected-watches/brandtwo-connected"
            else -> "https://www.brandfour.example/faq"
        }
    }
}
