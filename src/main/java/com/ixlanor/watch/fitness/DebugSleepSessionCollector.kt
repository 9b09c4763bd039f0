/*
 * Turns each batch of sleep entries into debug sleep sessions and passes them to the wrapped
 * collector as one flat list in a single emit. The provider's database supplies two things: the
 * bedtime profile for each entry's timestamp, and the sleep history row for each period.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.datetime.now
import com.ixlanor.watch.fitness.sleep.SleepTimePeriod
import com.ixlanor.watch.fitness.sleep.toSleepSession
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public class DebugSleepSessionCollector(
  private val collector: FlowCollector<List<WatchFitnessProvider.DebugSleepSession>>,
  private val provider: WatchFitnessProvider,
) : FlowCollector<List<SleepEntry>> {
  // Groups the entries per device, then per sleep period, and builds one debug session per period.
  public override suspend fun emit(value: List<SleepEntry>) {
    // Read once per batch, so every entry is placed into a period against the same current time.
    val now: Instant = now()
    collector.emit(
        value.groupBy { it.historyDeviceId }.toList().map { (deviceId, deviceEntries) ->
          deviceEntries.groupBy { entry ->
            val bedtime = provider.db.getProfile(entry.timestamp).executeAsOneOrNull()?.bedtime
                ?: Bedtime.defaultBedtime()
            SleepTimePeriod.fromInstant(Instant.fromEpochMilliseconds(entry.timestamp), bedtime, now)
          }.mapNotNull { (period, periodEntries) ->
            if (period != null) {
              // The period end is widened by one second for this query. Only the first row
              // returned is kept, and it is null when there is none.
              val historyEntry = provider.db.getSleepHistoryDataEndInclusiveEntries(
                  TimePeriod(period.start, period.end + 1.toDuration(DurationUnit.SECONDS)))
                  .executeAsList().firstOrNull()
              // Only entries inside the period, with both bounds inclusive, build the session. The
              // whole group is still passed along as the raw entries.
              val sessionEntries = periodEntries.filter {
                it.timestamp >= period.start.toEpochMilliseconds() &&
                    it.timestamp <= period.end.toEpochMilliseconds()
              }
              WatchFitnessProvider.DebugSleepSession(deviceId, period.toSleepSession(sessionEntries),
                  periodEntries, historyEntry)
            } else {
              null
            }
          }
        }
            .flatten().toList())
  }
}
