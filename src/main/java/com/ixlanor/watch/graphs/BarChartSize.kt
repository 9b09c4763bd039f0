package com.ixlanor.watch.graphs

/** How big a goal chart is drawn. */
enum class BarChartSize { Small, Medium }
