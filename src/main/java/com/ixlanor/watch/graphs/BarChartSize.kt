package com.ixlanor.watch.graphs

/** How large a goal bar is drawn: the gap between its segments and its corners grow with it. */
enum class BarChartSize { Small, Medium }
