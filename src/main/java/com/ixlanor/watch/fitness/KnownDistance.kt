/*
 * Data class pairing a total distance with a Long timestamp, as a Distance.
 */
package com.ixlanor.watch.fitness

public data class KnownDistance(val total: Double, val timestamp: Long) : Distance()
