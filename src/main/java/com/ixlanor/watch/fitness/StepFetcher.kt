/*
 * Reconciles the step counts the watch reports for today and recent days with the step sums stored
 * in the fitness database. fetch reads today's record from the watch and passes its steps and day
 * of month to save. save either clears the watch when a stored flag is set, or compares today's
 * watch count with the database sum, records a positive difference through io.addSteps or writes
 * the database total back to the watch when the watch is behind. It then walks back over at most
 * seven earlier days since the last stored activity. The saving field makes a call that arrives
 * while save is running return without doing anything.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.datetime.getLocalDateTime
import com.ixlanor.datetime.now
import com.ixlanor.logger.debug
import com.ixlanor.logger.verbose
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.fitness.sync.FitnessSyncIO
import kotlinx.datetime.Instant
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class StepFetcher(val db: FitnessQueries) {
    /**
     * Holds the clear-on-next-connect flag under keyClearSteps.
     */
    private val storage: BasicStorage = ServiceLocator.storageFactory.createStorage("clear_steps_hybrid_watch")
    private val keyClearSteps = "clear_steps_next_connect"
    private var saving: Boolean = false

    private fun checkDayMatch(dayOffset: Int, watchDay: Int): Boolean {
        // Subtracts dayOffset whole days from now and takes the day of month, so offset 1 on the
        // 1st of a month yields the previous month's last day, such as 31.
        val todayInDecimal = getLocalDateTime(now().minus(dayOffset.toDuration(DurationUnit.DAYS))).dayOfMonth
        return watchDay == todayInDecimal
    }

    /**
     * A missing key reads as false.
     */
    private fun getClearStepsOnNextConnect(): Boolean = storage.getBoolean(keyClearSteps) ?: false

    private fun setClearStepsOnNextConnect(value: Boolean) = storage.put(keyClearSteps, value)

    /**
     * The flag is reset only after writeStepsDay returns, so if the write throws the flag stays
     * set and the next save tries the clear again.
     */
    suspend fun clearStepsFromWatch(io: FitnessSyncIO) {
        val day = getLocalDateTime(now()).dayOfMonth
        debug { "Trying to clear steps from the watch for day of month = $day" }
        io.writeStepsDay(steps = 0, day)
        debug { "Steps successfully cleared from the watch" }
        setClearStepsOnNextConnect(false)
    }

    fun clearStepsOnNextConnect() {
        setClearStepsOnNextConnect(true)
    }

    suspend fun fetch(io: FitnessSyncIO, callback: () -> Unit = {}) {
        try {
            // A record of size 2 carries the day at index 1 and one of size 4 at index 3; a null
            // result or any other size is ignored.
            io.readStepsDay(offset = 0)?.let { stepsDay ->
                if (stepsDay.size == 2) {
                    save(io, steps = stepsDay[0], day = stepsDay[1], callback)
                } else if (stepsDay.size == 4) {
                    save(io, steps = stepsDay[0], day = stepsDay[3], callback)
                }
            }
        } catch (e: Exception) {
            verbose("Failed to fetch steps")
        }
    }

    // @param callback only invoked when new steps have been added
    suspend fun save(io: FitnessSyncIO, steps: Int, day: Int, callback: () -> Unit = {}) {
        if (saving) {
            return
        }
        saving = true
        try {
            // While the flag is set, save only clears the watch and returns without reconciling
            // any steps.
            if (getClearStepsOnNextConnect()) {
                clearStepsFromWatch(io)
                return
            }
            // With no activity rows this is 0, which turns lastTime into the epoch and makes
            // daysToFill large, so it is capped at 7.
            val latestTimestamp = db.getLastActivityData().executeAsOneOrNull()?.timestamp ?: 0L

            val currentTime = now()
            val currentDateTime = getLocalDateTime(currentTime)
            val currentDay = TimePeriod.day().shiftForPostCalculatedData()

            // Only the day of month is compared, so a record with the same day number from another
            // month is accepted.
            if (day != currentDateTime.dayOfMonth) {
                // Not the same day -> ignore
                debug("Ignored - Day mismatch: Watch: $day, Phone: ${currentDateTime.dayOfMonth}")
                return
            }

            debug("Accepted - Day match: Watch: $day, Phone: ${currentDateTime.dayOfMonth}, Steps: $steps")

            val stepsCurrentDay = db.getSumSteps(startTimestamp = currentDay.startTs, endTimestamp = currentDay.endTs).executeAsOne().toInt()
            // Watch 5000 and database 4200 give delta 800, recorded at the current time; watch
            // 3000 and database 4200 write 4200 back to the watch.
            val delta = steps - stepsCurrentDay

            if (delta > 0) {
                debug("Updating steps: $stepsCurrentDay -> $steps (new steps: $delta)")
                io.addSteps(timestamp = currentTime.toEpochMilliseconds(), steps = delta)
                callback()
            } else if (delta < 0) {
                // Device data is behind -> update the watch
                debug("Device steps not in sync. $day: From $steps to $stepsCurrentDay")
                io.writeStepsDay(steps = stepsCurrentDay, day = currentDateTime.dayOfMonth)
            } else {
                debug("Steps are in sync: $steps")
            }

            val lastTime = getLocalDateTime(Instant.fromEpochMilliseconds(latestTimestamp))
            // Assumes 365-day years: last Dec 30 (day 364) and now Jan 2 gives 2 - 364 + 365 = 3.
            var daysToFill = currentDateTime.dayOfYear - lastTime.dayOfYear + 365 * (currentDateTime.year - lastTime.year)

            if (daysToFill > 7) {
                daysToFill = 7
            }

            // A daysToFill of zero or less makes the range empty, and the loop stops at the first
            // day the watch returns null.
            for (i in 1..daysToFill) {
                val stepsPreviousDay = io.readStepsDay(offset = i) ?: break

                val previousSteps = stepsPreviousDay[0]
                val previousDayOfMonth = if (stepsPreviousDay.size == 2) stepsPreviousDay[1] else stepsPreviousDay[3]

                val previousTime = currentTime.minus(i.toDuration(DurationUnit.DAYS))
                val previousDay = TimePeriod.day(previousTime)
                val previousShiftedDay = previousDay.shiftForPostCalculatedData()
                val previousStepsFromDB = db.getSumSteps(startTimestamp = previousShiftedDay.startTs, endTimestamp = previousShiftedDay.endTs).executeAsOne().toInt()
                val previousDeltaSteps = previousSteps - previousStepsFromDB

                // Earlier days whose watch count is not above the database sum are skipped and,
                // unlike today, never written back to the watch.
                if (checkDayMatch(i, previousDayOfMonth) && previousDeltaSteps > 0) {
                    debug("Updating steps for day $i: $previousStepsFromDB -> $previousSteps (diff: $previousDeltaSteps)")

                    // Insert at the end of the previous day so the timestamp lands on that day
                    io.addSteps(timestamp = previousDay.endTs, steps = previousDeltaSteps)

                    callback()
                } else {
                    debug("Discarding, day offset not correct")
                }
            }
        } catch (e: CancellationException) {
            // Cancelled while saving; pass the cancellation on
            throw e
        } finally {
            // Runs on every exit, including early returns and exceptions, so saving cannot stay
            // stuck at true.
            saving = false
        }
    }
}
