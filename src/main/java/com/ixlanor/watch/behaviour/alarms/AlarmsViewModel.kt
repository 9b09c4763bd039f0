package com.ixlanor.watch.behaviour.alarms

import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.device.HybridAlarm
import com.ixlanor.watch.provider.AlarmDay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The silent alarms kept for the watch, in the order the watch holds them. */
class AlarmsViewModel {
    private val watchManager get() = ProviderFactory.getWatch().watchManager

    private val _alarms = MutableStateFlow(read())
    val alarms: StateFlow<List<Alarm>> = _alarms

    fun refresh() {
        _alarms.value = read()
    }

    /** Replaces the alarm at the same place (or adds one past the last) and sends the alarms to the watch. */
    suspend fun save(alarm: Alarm) {
        val alarms = read().map { if (it.index == alarm.index) alarm else it }.let { if (alarm.index >= it.size) it + alarm else it }
        watchManager.setAlarms(alarms.map { HybridAlarm(it.hour, it.minute, it.bits) })
        refresh()
    }

    private fun read(): List<Alarm> = watchManager.alarms.mapIndexed { index, it ->
        Alarm(index, it.hours, it.minutes, it.configurationBitsAsInt)
    }

    data class Alarm(val index: Int, val hour: Int, val minute: Int, val bits: Int) {
        val days: Set<AlarmDay> get() = AlarmDay.fromBits(bits)
    }
}
