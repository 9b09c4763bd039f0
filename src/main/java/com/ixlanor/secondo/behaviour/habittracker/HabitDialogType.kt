/*
 * Lists the two kinds of dialog shown in the habit tracker.
 */
package com.ixlanor.secondo.behaviour.habittracker

enum class HabitDialogType {
    Goal, Reset
}
