/*
 * Keeps a single integer count in the counter preferences file and notifies registered listeners
 * after each write through add, remove or reset.
 */
package com.ixlanor.secondo.provider.counter

import android.content.Context
import com.ixlanor.secondo.KronabyApplication

fun interface CounterChangedListener {
    fun onCounterChanged()
}

/** The count of the counter behaviour, kept across restarts; listeners hear of each change. */
object CounterProvider {
    private const val KEY_COUNT = "count"
    private val preferences get() = KronabyApplication.getContext().getSharedPreferences("counter", Context.MODE_PRIVATE)
    private val listeners = mutableSetOf<CounterChangedListener>()

    var count: Int
        get() = preferences.getInt(KEY_COUNT, 0)
        private set(value) {
            preferences.edit().putInt(KEY_COUNT, value).apply()
            // Iterates a copy, so a listener may unregister itself during the callback; listeners
            // are notified even by a write that leaves the value unchanged, such as resetting a
            // count already at zero.
            listeners.toList().forEach { it.onCounterChanged() }
        }

    fun addCount(amount: Int) {
        count += amount
    }

    fun removeCount(amount: Int) {
        count -= amount
    }

    fun resetCount() {
        count = 0
    }

    fun registerListener(listener: CounterChangedListener) {
        listeners += listener
    }

    fun unregisterListener(listener: CounterChangedListener) {
        listeners -= listener
    }
}
