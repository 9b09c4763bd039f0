package com.ixlanor.secondo.screens.activity

/** Today's steps against the daily goal, as numbers and as the texts shown beside the ring. */
data class StepProgress(val steps: Int = 0, val goal: Int = 0) {
    val formattedSteps: String get() = "%,d".format(steps)
    val formattedGoal: String get() = "/ %,d".format(goal)
}
