package com.ixlanor.secondo.provider.location

import android.content.Context
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng

/** The phone's location services: here the city a place lies in, looked up by Android's geocoder. */
class AndroidLocationBackend(private val context: Context) {
    @Suppress("DEPRECATION")
    fun cityName(latitude: Double, longitude: Double): String? =
        runCatching { Geocoder(context).getFromLocation(latitude, longitude, 1)?.firstOrNull()?.locality }.getOrNull()
}

/** The city this point lies in; null where none is known. */
fun LatLng.getCityName(backend: AndroidLocationBackend): String? = backend.cityName(latitude, longitude)
