package com.ixlanor.watch.fitness

/**
 * No range check here, so zero or negative counts pass through unchanged.
 */
data class EqualIntervals(val amountOfEntries: Int) : EntriesAmount()

/** How many entries a period is split into. */
sealed class EntriesAmount

/** One entry per month of the period. */
data object Months : EntriesAmount()
