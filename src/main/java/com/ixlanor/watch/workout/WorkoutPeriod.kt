package com.ixlanor.watch.workout

/** The period a metric's history shows, shortest first, in the order of its tabs. */
enum class WorkoutPeriod { WEEK, MONTH, YEAR }
