package com.ixlanor.watch.display

/** A point on a chart, in dp. */
data class PointF(val x: Float, val y: Float)
