/*
 * Holds thirty mock heart-rate points one minute apart in a state flow, averages their known
 * values, and can replace every value with a random one.
 */
package com.ixlanor.secondo.screens.debugsettings.graphs

import com.ixlanor.watch.fitness.MockFitnessProvider
import com.ixlanor.watch.graphs.Known
import com.ixlanor.watch.graphs.PointEntry
import kotlin.random.Random
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class DebugHeartRateChartVm {

    val entries = MutableStateFlow(
        MockFitnessProvider().heartRateMock.generateHeartRatePoints(
            count = 30,
            timeGap = 1.toDuration(DurationUnit.MINUTES),
        ),
    )

    // Averages the known values; fewer than two known values give 0.
    fun average(entries: List<PointEntry>): Int {
        return entries.mapNotNull { it.lineChartValue as? Known }
            .map { it.value }
            .takeIf { it.size > 1 }
            ?.average()
            ?.toInt()
            ?: 0
    }

    /**
     * New values are baseLine plus Random.nextInt(range), so range must be positive; baseLine 60
     * with range 40 gives 60 to 99.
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
                // If another writer changed the list since it was read, compareAndSet fails and
                // the loop retries on the newer list.
                if (entries.compareAndSet(old, new)) break
            }
        }
    }
}
