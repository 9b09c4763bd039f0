package com.ixlanor.watch.fitness

/** The quality of the phone's GPS fix as the watch's session feed takes it. */
data class GpsQuality(val id: Int)
