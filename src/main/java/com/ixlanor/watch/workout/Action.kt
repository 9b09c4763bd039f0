package com.ixlanor.watch.workout

/** A step of a history screen's date navigation. */
enum class Action { PreviousDate, NextDate }
