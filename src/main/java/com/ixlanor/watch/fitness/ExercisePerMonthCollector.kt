/*
 * Wraps a downstream collector, turning each emitted list of monthly exercise averages into
 * exercise entries with no device id, keeping each row's timestamp.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none

import kotlinx.coroutines.flow.FlowCollector

internal class ExercisePerMonthCollector<T>(
    private val collector: FlowCollector<List<ExerciseEntry>?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(
            (value as List<GetAvgExercisePerMonth>).map { exercise ->
                ExerciseEntry(HistoryDeviceId.none(), exercise.timestamp, exercise.avg_exercise_minutes?.toInt() ?: 0)
            },
        )
    }
}
