package com.ixlanor.secondo.screens.workout.utils

import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R

/** Where the map centres on a route: its start; null without one. */
fun List<LatLng>.getPoint(): LatLng? = firstOrNull()

/** The box the map fits the route into; null without one. */
fun List<LatLng>.latLangBounds(): LatLngBounds? =
    if (isEmpty()) null else fold(LatLngBounds.builder()) { builder, point -> builder.include(point) }.build()

/** The line along the route, in [color]; null without a route. */
fun List<LatLng>.createPolyline(color: Int): PolylineOptions? = if (isEmpty()) null else PolylineOptions().addAll(this).color(color)

/** The colour of a route's line. */
fun getPathColor(): Int = ContextCompat.getColor(KronabyApplication.context, R.color.workout_route)
