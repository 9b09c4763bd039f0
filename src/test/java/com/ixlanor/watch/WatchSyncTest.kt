/*
 * Runs WatchProvider against a StandInWatch wrapped in FlakyLink and checks what later syncs
 * write: the time only when forced, settings whose write failed, preference files, and the crash
 * status. connected() returns the provider after a successful connect together with the link, so
 * each test can switch failures on and inspect what the StandInWatch recorded. Only write is
 * intercepted, and every other WatchBackend call goes straight to the StandInWatch by delegation.
 */
package com.ixlanor.watch

import com.ixlanor.msgpack.MsgPack
import com.ixlanor.stubs.StandInWatch
import com.ixlanor.stubs.standInWatch
import com.ixlanor.watch.device.HybridAlarm
import com.ixlanor.watch.device.MsgPackWatch
import com.ixlanor.watch.device.WatchBackend
import com.ixlanor.watch.provider.preferences.Preference
import com.ixlanor.watch.provider.preferences.PreferenceValue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/** Sync rules of a watch connected through WatchProvider (ServiceLocator is set up by the app under Robolectric). */
@RunWith(RobolectricTestRunner::class)
class WatchSyncTest {
    /** The stand-in, whose writes fail while failing is set. */
    private class FlakyLink(val watch: StandInWatch) : WatchBackend by watch {
        /**
         * Checked on every write; while it is true, each write throws IOException before any byte
         * reaches the watch.
         */
        var failing = false

        override suspend fun write(bytes: ByteArray) {
            if (failing) throw IOException("link lost")
            watch.write(bytes)
        }
    }

    private fun connected(): Pair<WatchProvider, FlakyLink> = runBlocking {
        val link = FlakyLink(standInWatch())
        val provider = WatchProvider(ServiceLocator.storageFactory) { link }
        // check throws IllegalStateException if connect reports failure, so every test starts
        // connected.
        check(provider.connect())
        provider to link
    }

    @Test fun timeIsWrittenAgainOnlyWhenForced() = runBlocking {
        val (provider, link) = connected()
        // This is the time written during connect; assertSame compares object identity, so any
        // rewrite, even of equal content, fails it.
        val written = link.watch.written("datetime")
        provider.watchManager.sync()
        assertSame(written, link.watch.written("datetime"))
        provider.setDeviceTime()
        // setDeviceTime writes the time again whether or not it was written before.
        assertNotSame(written, link.watch.written("datetime"))
    }

    @Test fun settingsOfAFailedSyncAreWrittenByTheNext() = runBlocking {
        val (provider, link) = connected()
        link.failing = true
        // The setting write fails on the link, yet the provider stays Ready instead of
        // disconnecting.
        provider.setDeviceSetting("vibration", 2)
        assertEquals(Watch.WatchState.Ready, provider.watch.state.value)
        link.failing = false
        // A later job with the link working carries the pending setting along.
        provider.watchManager.setAlarms(listOf(HybridAlarm(6, 0, 1)))
        // The settings command is a msgpack map from setting numbers to values; the number for
        // "vibration" comes from the StandInWatch's own map.
        val settings = link.watch.written("settings")!!.asMapValue().map()
            .entries.associate { it.key.asIntegerValue().asInt() to it.value.asIntegerValue().asInt() }
        assertEquals(2, settings[link.watch.numberOf("vibration")])
    }

    @Test fun aPreferenceChangeIsWrittenToTheWatchByTheNextSync() = runBlocking {
        val (provider, link) = connected()
        val preferences = provider.watchManager.preferenceProvider
        preferences.set(PreferenceValue(Preference.Brightness, intArrayOf(80)))
        assertEquals(80, preferences.brightnessFlow.first())
        // /ram/prefs is a msgpack list of [id, [values]] pairs, so Brightness maps to [80] here.
        val file = MsgPack.fromBytes(link.watch.files.getValue("/ram/prefs")).asList().map { it.asList() }
            .associate { it[0].asInt() to it[1].asList().map { v -> v.asInt() } }
        assertEquals(listOf(80), file[Preference.Brightness.id])
    }

    @Test fun aCrashOfTheWatchIsHandledByTheNextSync() = runBlocking {
        // The crash is raised through provider.io as a MsgPackWatch, and the cast throws if io is
        // any other type.
        val (provider, link) = connected()
        (provider.io as MsgPackWatch).writeDebugAppError(7)
        assertNotNull(link.watch.written("status_crash"))
        provider.watchManager.sync()
        // Once sync has handled the crash, the StandInWatch no longer reports a crash status.
        assertNull(link.watch.written("status_crash"))
    }
}
