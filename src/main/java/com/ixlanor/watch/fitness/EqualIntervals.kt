package com.ixlanor.watch.fitness

/**
 * No range check here, so zero or negative counts pass through unchanged.
 */
data class EqualIntervals(val amountOfEntries: Int) : EntriesAmount()
