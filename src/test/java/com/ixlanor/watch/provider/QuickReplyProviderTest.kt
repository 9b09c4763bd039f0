/*
 * Checks the call quick replies of QuickReplyProvider: the defaults shown until replies are saved,
 * how saved replies are cleaned, that they persist in storage, and that a save syncs only when the
 * list changes. The callback passed in counts the syncs.
 */
package com.ixlanor.watch.provider

import androidx.test.core.app.ApplicationProvider
import com.ixlanor.watch.AndroidStorageFactory
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuickReplyProviderTest {
    private val factory = AndroidStorageFactory(ApplicationProvider.getApplicationContext())

    @Test
    fun savedRepliesReplaceTheDefaultsAndSyncOnce() = runBlocking {
        var syncs = 0
        val provider = QuickReplyProvider.callQuickReplyStorage({ syncs++ }, factory)
        // Before any save, the first reply is the localized default text.
        assertEquals(Key.filtered_notifications_call_handling_cant_talk_now.getAppString(), provider.getRepliesForWatch().first())

        // Blank entries are dropped and long ones are cut to 100 characters, so this stores
        // "Driving" and 100 x's.
        provider.saveAndSyncReplies(listOf("", "Driving", "x".repeat(120)))

        assertEquals(1, syncs)
        // A fresh provider on the same factory reads the cleaned list back.
        assertEquals(listOf("Driving", "x".repeat(100)), QuickReplyProvider.callQuickReplyStorage({}, factory).getRepliesForWatch())
        // Saving the list that is already stored does not sync again.
        provider.saveAndSyncReplies(listOf("Driving", "x".repeat(100)))
        assertEquals(1, syncs)
    }
}
