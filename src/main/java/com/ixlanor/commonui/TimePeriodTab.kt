/*
 * Lists the Week, Month and Year periods, in this declaration order.
 */
package com.ixlanor.commonui

enum class TimePeriodTab {
    Week,
    Month,
    Year,
}
