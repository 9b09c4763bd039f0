package com.ixlanor.secondo.screens.settings

/** Which brand this build of the app is for. */
interface FlavorConfig {
    fun isFestina(): Boolean
    fun isJaguar(): Boolean
    fun isKronaby(): Boolean
    fun isLotus(): Boolean
}
