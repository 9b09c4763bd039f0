/*
 * Adapts a flow of summed calories into one calorie entry for a month, adding a BMR-based daily
 * average when the shifted month overlaps the provider's calorie time span.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.workout.utils.calculateBMR

import kotlinx.coroutines.flow.FlowCollector

internal class AvgCaloriesPerMonthCollector<T>(
    private val collector: FlowCollector<WatchFitnessProvider.CalorieEntry?>,
    private val shiftedMonthPeriod: TimePeriod,
    private val provider: WatchFitnessProvider,
    private val monthPeriod: TimePeriod,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null value or null calories emits null; with no overlap, the raw total is emitted
        // against the shifted month.
        collector.emit(
            (value as GetSumCaloriesIntervaled?)?.calories?.toInt()?.let { calories ->
                shiftedMonthPeriod.coerceInOrNull(provider.caloriesTimeSpan())?.let { intersection ->
                    // Daily average over the covered days, capped at the length of the month
                    val bmr = provider.db.calculateBMR(intersection)
                    // Example: intersection.inDays() of 29 in a month of 30 gives 30; an
                    // intersection of 30 would give 31 but is capped at 30.
                    val daysDivider = (intersection.inDays() + 1).coerceAtMost(shiftedMonthPeriod.inDays())
                    val dailyAverage = bmr / daysDivider

                    // The averaged entry carries the unshifted month, unlike the fallback entry.
                    WatchFitnessProvider.CalorieEntry(monthPeriod, (calories / daysDivider) + dailyAverage)
                } ?: WatchFitnessProvider.CalorieEntry(shiftedMonthPeriod, calories)
            },
        )
    }
}
