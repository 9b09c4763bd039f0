/*
 * Persists one habit's name, goal, reset interval and count in the habit_tracker preferences,
 * mirroring the count in a StateFlow for observers. Every count change goes through setCount,
 * which also records when the count was made. checkResetInterval compares that time's period with
 * the current one through ResetInterval.periodOf and zeroes the count when they differ.
 */
package com.ixlanor.secondo.provider.habittracker

import android.content.Context
import androidx.annotation.StringRes
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Calendar

/** How often the habit's count starts again at 0; [stringGoalResId] names the period the goal is for, -1 for none. */
enum class ResetInterval(@StringRes val stringResId: Int, @StringRes val stringGoalResId: Int, private val calendarField: Int?) {
    Never(R.string.habit_tracker_interval_never, -1, null),
    Daily(R.string.habit_tracker_interval_daily, R.string.habit_tracker_goal_daily, Calendar.DAY_OF_YEAR),
    Weekly(R.string.habit_tracker_interval_weekly, R.string.habit_tracker_goal_weekly, Calendar.WEEK_OF_YEAR),
    Monthly(R.string.habit_tracker_interval_monthly, R.string.habit_tracker_goal_monthly, Calendar.MONTH),
    ;

    /** The period a time falls in, or null when the count never starts again. */
    fun periodOf(millis: Long): Int? = calendarField?.let { field ->
        val calendar = Calendar.getInstance().apply { timeInMillis = millis }
        // For weeks the date is moved back to the week's first day and keyed by that day's day of
        // year: with Monday first, a Thursday goes back (5 - 2 + 7) % 7 = 3 days. A week spanning
        // New Year therefore keys by the year it started in.
        val keyField = if (field == Calendar.WEEK_OF_YEAR) {
            calendar.add(Calendar.DAY_OF_YEAR, -((calendar.get(Calendar.DAY_OF_WEEK) - calendar.firstDayOfWeek + 7) % 7))
            Calendar.DAY_OF_YEAR
        } else field
        // Day of year (at most 366) and zero-based month both stay below 1000, so year * 1000 +
        // field is unique per period; for example, day 45 of year Y gives Y*1000+45.
        calendar.get(Calendar.YEAR) * 1000 + calendar.get(keyField)
    }

    companion object {
        fun getValueFromIndex(index: Int): ResetInterval = entries[index]

        fun getResetIntervalStrings(context: Context): List<String> = entries.map { context.getString(it.stringResId) }
    }
}

/** The tracked habit: its name, goal and reset interval, and the count so far, kept across restarts. */
object HabitTrackerProvider {
    private const val KEY_NAME = "goal_name"
    private const val KEY_GOAL = "goal_count"
    private const val KEY_INTERVAL = "reset_interval"
    private const val KEY_COUNT = "count"
    private const val KEY_COUNTED_AT = "counted_at"
    private const val KEY_ONBOARDING_DONE = "onboarding_done"

    private val preferences get() = KronabyApplication.getContext().getSharedPreferences("habit_tracker", Context.MODE_PRIVATE)

    /** The count so far. */
    val count = MutableStateFlow(preferences.getInt(KEY_COUNT, 0))

    val goalName: String get() = preferences.getString(KEY_NAME, null) ?: ""
    val goalCount: Int get() = preferences.getInt(KEY_GOAL, 1)
    /**
     * The stored ordinal picks the entry, which is Never when nothing is stored; an ordinal
     * outside the entries throws.
     */
    val resetInterval: ResetInterval get() = ResetInterval.entries[preferences.getInt(KEY_INTERVAL, 0)]

    fun isOnboardingDone(): Boolean = preferences.getBoolean(KEY_ONBOARDING_DONE, false)

    fun setOnboardingDone(done: Boolean) {
        preferences.edit().putBoolean(KEY_ONBOARDING_DONE, done).apply()
    }

    fun setSetupData(name: String, goal: Int, interval: ResetInterval) {
        preferences.edit().putString(KEY_NAME, name).putInt(KEY_GOAL, goal).putInt(KEY_INTERVAL, interval.ordinal).apply()
    }

    fun setCount(value: Int) {
        preferences.edit().putInt(KEY_COUNT, value).putLong(KEY_COUNTED_AT, System.currentTimeMillis()).apply()
        count.value = value
    }

    fun addCount(amount: Int) = setCount(count.value + amount)

    fun removeCount(amount: Int) = setCount(count.value - amount)

    /** Starts the count again at 0 once the period it was counted in is over. */
    fun checkResetInterval() {
        val countedAt = preferences.getLong(KEY_COUNTED_AT, 0L)
        val interval = resetInterval
        // A count never made (time 0) is left alone, and for Never both periods are null and
        // therefore equal.
        if (countedAt != 0L && interval.periodOf(countedAt) != interval.periodOf(System.currentTimeMillis())) setCount(0)
    }

    fun resetData() {
        preferences.edit().remove(KEY_NAME).remove(KEY_GOAL).remove(KEY_INTERVAL).remove(KEY_COUNTED_AT).apply()
        // setCount then stores a fresh counted-at time, writing the just-removed key again.
        setCount(0)
    }
}
