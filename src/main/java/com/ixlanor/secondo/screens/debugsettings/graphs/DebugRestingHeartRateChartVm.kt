/*
 * Keeps thirty mock resting heart-rate points, one day apart and starting now, in a state flow,
 * and can overwrite every value with a random one.
 */
package com.ixlanor.secondo.screens.debugsettings.graphs

import com.ixlanor.watch.fitness.MockFitnessProvider
import com.ixlanor.watch.graphs.Known
import kotlin.random.Random
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.Clock

class DebugRestingHeartRateChartVm {

    val entries = MutableStateFlow(
        MockFitnessProvider().heartRateMock.generateRestingHeartRatePoints(
            start = Clock.System.now(),
            count = 30,
            timeGap = 1.toDuration(DurationUnit.DAYS),
        ),
    )

    /**
     * Values fall from baseLine to baseLine + range - 1; a range of zero or less makes
     * Random.nextInt throw.
     */
    suspend fun randomizeData(baseLine: Int, range: Int) {
        withContext(Dispatchers.IO) {
            while (true) {
                val old = entries.value
                val new = old.map {
                    it.copy(
                        lineChartValue = Known(baseLine + Random.nextInt(range)),
                    )
                }
                // Retries until no other write lands between reading and setting the list.
                if (entries.compareAndSet(old, new)) break
            }
        }
    }
}
