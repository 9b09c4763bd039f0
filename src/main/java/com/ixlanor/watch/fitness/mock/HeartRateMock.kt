/*
 * Makes random heart-rate points for the debug screens, evenly spaced and ending at a given
 * instant.
 */
package com.ixlanor.watch.fitness.mock

import com.ixlanor.watch.graphs.Known
import com.ixlanor.watch.graphs.PointEntry
import kotlin.random.Random
import kotlin.time.Duration
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/** Made-up heart rates: [count] points [timeGap] apart, the last at the given instant. */
class HeartRateMock {
    fun generateHeartRatePoints(count: Int, timeGap: Duration): List<PointEntry> =
        points(Clock.System.now(), count, timeGap, 60..160)

    fun generateRestingHeartRatePoints(start: Instant, count: Int, timeGap: Duration): List<PointEntry> =
        points(start, count, timeGap, 50..70)

    /**
     * Point i lies at last − timeGap·(count−1−i), so count 3 with a 1-minute gap gives last−2min,
     * last−1min and last. Values are uniform over the range, and count 0 gives an empty list.
     */
    private fun points(last: Instant, count: Int, timeGap: Duration, range: IntRange) = List(count) { i ->
        PointEntry((last - timeGap * (count - 1 - i)).toEpochMilliseconds(), Known(range.random(Random)), "")
    }
}
