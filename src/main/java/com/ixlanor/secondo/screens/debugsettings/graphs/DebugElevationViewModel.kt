package com.ixlanor.secondo.screens.debugsettings.graphs

import com.ixlanor.watch.graphs.Known
import com.ixlanor.watch.graphs.None
import com.ixlanor.watch.graphs.PointEntry
import kotlin.random.Random
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.Clock

/** Fake elevation samples for the debug chart, one a minute up to now. */
class DebugElevationViewModel {
    private val samples = MutableStateFlow<List<PointEntry>>(emptyList())
    val entries: Flow<List<PointEntry>> = samples

    /** Replaces the samples: first [withElevation] with a height in metres, then [withoutElevation] with none. */
    suspend fun writeSamples(withElevation: Int, withoutElevation: Int) {
        val count = withElevation + withoutElevation
        val now = Clock.System.now().toEpochMilliseconds()
        samples.emit(
            List(count) { i ->
                PointEntry(now - (count - 1 - i) * 60_000L, if (i < withElevation) Known(100 + Random.nextInt(50)) else None, "")
            },
        )
    }
}
