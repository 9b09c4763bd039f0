package com.ixlanor.watch.location

/** A place on Earth, in degrees. */
data class Coordinates(val latitude: Double, val longitude: Double)
