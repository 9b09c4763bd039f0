/*
 * Data class pairing an integer heart rate with an integer confidence, as a MetricValue.
 */
package com.ixlanor.watch.fitness

public data class HeartrateValue(val heartrate: Int, val confidence: Int) : MetricValue()
