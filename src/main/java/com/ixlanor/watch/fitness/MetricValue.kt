package com.ixlanor.watch.fitness

/** A current value of a fitness metric as the watch reports it. */
sealed class MetricValue

data class IntValue(val value: Int) : MetricValue()
