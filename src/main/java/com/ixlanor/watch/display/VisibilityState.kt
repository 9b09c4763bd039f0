package com.ixlanor.watch.display

/** Where an app shown on the watch stands; a stopped app is closed on the watch. */
enum class VisibilityState { Visible, Hidden, Stopped }
