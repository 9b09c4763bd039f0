package com.ixlanor.watch.device

import com.ixlanor.info.DeviceType

/**
 * What the connected watch model offers. watchfaceLayout holds the hands per dial, main dial first
 * (2, 1 is two main hands and one sub-dial hand); subDialScales the scale printed on each sub-dial.
 */
data class Capabilities(
    val deviceType: DeviceType,
    val numOfButtons: Int = 2,
    val hasMagicKeyOne: Boolean = false,
    val isGl: Boolean = false,
    private val increaseDecreaseTimer: Boolean = false,
    private val watchfaceLayout: List<Int> = listOf(2),
    val subDialScales: List<Scale> = emptyList(),
) {
    fun hasIncreaseDecreaseTimer(): Boolean = increaseDecreaseTimer

    fun isGl4Fw(): Boolean = isGl

    fun hasWatchfaceLayout(vararg handsPerDial: Int): Boolean = watchfaceLayout == handsPerDial.toList()
}
