package com.ixlanor.secondo.screens.whatsnew

import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.storage.WhatsNew
import kotlin.time.TimeSource

/** Reports the What's New sheet: that it opened, and how long each page was looked at. */
internal class WhatsNewAnalytics(val updates: List<WhatsNew>) {
    private var pageShownAt = TimeSource.Monotonic.markNow()

    /** The user leaves [page]; the next page counts from now on. */
    fun stopObserving(page: Int) {
        val seconds = pageShownAt.elapsedNow().inWholeSeconds
        pageShownAt = TimeSource.Monotonic.markNow()
        ProviderFactory.getAnalytics().getAppEvents().sendFirebaseAnalytics(
            "whats_new_page_viewed",
            mapOf("feature" to updates[page].feature.id, "seconds" to seconds.toString()),
        )
    }
}

internal fun showWhatsNewAnalytics(analytics: WhatsNewAnalytics) {
    ProviderFactory.getAnalytics().getAppEvents().sendFirebaseAnalytics(
        "whats_new_shown",
        mapOf("features" to analytics.updates.joinToString(",") { it.feature.id }),
    )
}
