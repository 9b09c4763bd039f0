package com.ixlanor.watch.storage

import com.ixlanor.secondo.provider.ProviderFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What's new as the app's watch manager keeps it (the watch found at start has no display). */
@RunWith(RobolectricTestRunner::class)
class WhatsNewStorageTest {
    @Test fun aWatchWithoutDisplayGetsTheHybridUpdatesUntilSeen() {
        val storage = ProviderFactory.watch.watchManager.whatsNewStorage
        val hybridUpdates = listOf(WhatsNewFeature.ActivityHistory, WhatsNewFeature.AccountHybrid)
        assertEquals(hybridUpdates, storage.getUpdates().map { it.feature })
        assertEquals(hybridUpdates.toSet(), storage.getUnseenFeatures().toSet())
        storage.markUpdateAsSeen()
        assertEquals(emptyList<WhatsNew>(), storage.getUpdates())
    }
}
