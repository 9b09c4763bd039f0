/*
 * Checks AppColorStorage on SharedPreferences through AndroidStorageFactory. Colors set under one
 * identifier are read back by a fresh instance with the same identifier and not by another.
 * areAllAppColorsDownloaded becomes true only once every AppColorType has a color.
 */
package com.ixlanor.watch

import androidx.test.core.app.ApplicationProvider
import com.ixlanor.watch.image.Kolor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppColorStorageTest {
    private val default = Kolor(0)

    @Before
    fun setUp() {
        // Set before each test because the storage reads ServiceLocator.storageFactory.
        ServiceLocator.storageFactory = AndroidStorageFactory(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun colorsRoundTripPerIdentifierThroughSharedPreferences() {
        AppColorStorage { "watch-a" }.setColor(AppColorType.Walk, "#12AB34")

        val again = AppColorStorage { "watch-a" }
        // A six-digit hex gains an opaque alpha, so "#12AB34" reads back as 0xFF12AB34.
        assertEquals(Kolor(0xFF12AB34.toInt()), again.getColor(AppColorType.Walk, default))
        assertEquals(default, AppColorStorage { "watch-b" }.getColor(AppColorType.Walk, default))
        assertFalse(again.areAllAppColorsDownloaded)
        AppColorType.entries.forEach { again.setColor(it, "#000000") }
        assertTrue(again.areAllAppColorsDownloaded)
    }

    @Test
    fun hexWithTrailingCharactersIsRejected() {
        val storage = AppColorStorage { "watch-c" }
        storage.setColor(AppColorType.Stand, "#123456zz")
        // The hex is refused as a whole, so the lookup returns the default.
        assertEquals(default, storage.getColor(AppColorType.Stand, default))
    }
}
