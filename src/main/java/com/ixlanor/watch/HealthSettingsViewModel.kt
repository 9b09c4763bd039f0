package com.ixlanor.watch

import com.ixlanor.secondo.provider.ProviderFactory

/** What the health settings' icon tells. */
object HealthSettingsViewModel {
    /** The health profile is still to be set up: no gender or date of birth was ever given in the health settings. */
    fun isSetupBadgeVisible(): Boolean = ProviderFactory.getWatch().fitness().db.getProfile(Long.MAX_VALUE).executeAsOneOrNull() == null
}
