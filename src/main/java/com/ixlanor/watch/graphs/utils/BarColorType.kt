package com.ixlanor.watch.graphs.utils

/** What a bar stands for, which picks its colour. */
enum class BarColorType { WALK, STAND, EXERCISE, HEALTH_TREND_CURRENT_PERIOD, HEALTH_TREND_PREVIOUS_PERIOD }
