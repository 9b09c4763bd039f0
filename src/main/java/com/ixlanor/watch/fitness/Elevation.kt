/*
 * Serializable value pairing a long/lat position with an elevation and its resolution.
 */
package com.ixlanor.watch.fitness

import kotlinx.serialization.Serializable

@Serializable
data class Elevation(val long: Double, val lat: Double, val elevation: Double, val resolution: Double)
