/*
 * Checks that DemoModeProvider stores its enabled flag through the storage factory, so a new
 * provider on the same storage starts in the saved mode.
 */
package com.ixlanor.watch.provider.demo

import androidx.test.core.app.ApplicationProvider
import com.ixlanor.watch.AndroidStorageFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DemoModeProviderTest {
    @Test
    fun enabledDemoModeIsKeptAcrossStarts() {
        val factory = AndroidStorageFactory(ApplicationProvider.getApplicationContext())
        DemoModeProvider(factory).setIsEnabled(true)
        // A new instance acts as a restart, and the enabled mode comes back as Enabled.Ready.
        val restarted = DemoModeProvider(factory)
        assertEquals(DemoMode.Enabled.Ready, restarted.demoMode.value)
        restarted.setIsEnabled(false)
        // Disabling is stored too, so the next start is Disabled.
        assertEquals(DemoMode.Disabled, DemoModeProvider(factory).demoMode.value)
    }
}
