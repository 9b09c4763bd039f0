package com.ixlanor.watch.workout

import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.StringsBackend
import com.ixlanor.watch.provider.getHourMinuteFormat

/** The period a history chart shows. */
enum class HistoryPeriodTab { Week, Month, Year }

/** The base of the charts' view models: formats the labels of the markers shown on a touched entry. */
open class ChartViewModel {
    val stringsBackend: StringsBackend get() = ServiceLocator.stringsBackend

    /** A day in the week and month tabs, a month in the year tab. */
    fun markerHistoryFormatter(tab: HistoryPeriodTab): (Long) -> String {
        val formatter = stringsBackend.createDateFormatter(if (tab == HistoryPeriodTab.Year) "MMMM yyyy" else "EEEE d MMMM")
        return { formatter.format(it) }
    }

    fun markerLastWeekFormatter(): (Long) -> String = markerHistoryFormatter(HistoryPeriodTab.Week)

    fun markerTodayFormatter(): (Long) -> String {
        val formatter = stringsBackend.createDateFormatter(getHourMinuteFormat())
        return { formatter.format(it) }
    }
}
