package com.ixlanor.secondo

import androidx.test.core.app.ActivityScenario
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Slot
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.display.WatchApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The behaviour registry of the started app keeps what sits on a slot and the quick action across a restart. */
@RunWith(RobolectricTestRunner::class)
class BehaviourRegistryTest {
    @Before fun onboardingDone() = skipOnboarding()

    private val camera = object : WatchApp {
        override val id = 7
        override val type = "Camera"
        override val analyticsName = "camera"
        override fun compatibleSlots() = Slot.pushers
    }

    @Test fun slotAndQuickActionOutliveARestart() {
        ActivityScenario.launch(MainActivity::class.java).close()
        // A provider on the started app's storage (ProviderFactory's may hold an earlier test's).
        with(WatchProvider(ServiceLocator.storageFactory) { null }.behaviours) {
            register(camera)
            setBehaviour(Slot.TopPusher, camera)
            setQuickAction(camera)
        }
        val restarted = WatchProvider(ServiceLocator.storageFactory) { null }.behaviours.apply { register(camera) }
        assertSame(camera, restarted.getBehaviour(Slot.TopPusher))
        assertEquals(camera.id, runBlocking { restarted.quickActionFlow().first() }?.id)
    }
}
