// Stand-in for Google Maps' model types (play-services-maps): no registry here serves Google Play
// services. Only the members the workout detail calls: a point, the box around a route and the
// line drawn along it. No map is drawn from them.
package com.google.android.gms.maps.model

class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng) {
    class Builder {
        private val points = mutableListOf<LatLng>()

        fun include(point: LatLng): Builder = apply { points += point }

        fun build(): LatLngBounds = LatLngBounds(
            LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
            LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude }),
        )
    }

    companion object {
        @JvmStatic fun builder(): Builder = Builder()
    }
}

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var color = 0
        private set

    fun addAll(points: Iterable<LatLng>): PolylineOptions = apply { this.points += points }

    fun color(color: Int): PolylineOptions = apply { this.color = color }
}
