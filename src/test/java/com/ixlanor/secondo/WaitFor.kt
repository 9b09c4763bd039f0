package com.ixlanor.secondo

import android.os.Looper
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.Watch
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (the app works on background threads too). */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** The app connects as it is created, maybe before a test made the stand-in a display watch: it connects again then. */
fun connectDisplayWatch() {
    val provider = ProviderFactory.getWatch()
    waitFor("the watch") { provider.watch.state.value == Watch.WatchState.Ready }
    if (provider.watch !is DisplayWatch) runBlocking { provider.connect() }
    waitFor("the display watch") { provider.watch.let { it is DisplayWatch && it.state.value == Watch.WatchState.Ready } }
}
