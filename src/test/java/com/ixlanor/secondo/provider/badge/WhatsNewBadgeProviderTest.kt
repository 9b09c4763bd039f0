package com.ixlanor.secondo.provider.badge

import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.storage.WhatsNewFeature
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WhatsNewBadgeProviderTest {
    /** Without a display, the activity badge follows the activity history update alone, and the display features stay off. */
    @Test fun activityBadgeOfAWatchWithoutDisplay() {
        ProviderFactory.watch.watchManager.whatsNewStorage.getUpdates()
        assertTrue(WhatsNewBadgeProvider.showActivity)
        assertFalse(WhatsNewBadgeProvider.showHealthSettings)
        WhatsNewBadgeProvider.markAsSeen(WhatsNewFeature.ActivityHistory)
        assertFalse(WhatsNewBadgeProvider.showActivity)
    }
}
