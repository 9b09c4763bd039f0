package com.ixlanor.watch.fitness

/** When the user goes to bed; a night's sleep is counted from it. */
data class Bedtime(val hour: Int, val minute: Int) {
    companion object {
        fun defaultBedtime(): Bedtime = Bedtime(22, 0)
    }
}
